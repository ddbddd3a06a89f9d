/*
 * Shows the vendor contacts web page in a WebView when any network reports connected, and a
 * no-internet message otherwise. The back button pops the fragment back stack. Connectivity is
 * checked once, in onActivityCreated, so the screen does not switch if the network changes later.
 */
package com.qs2.businessmanager.contact;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.qs2.businessmanager.R;

public class ProductVendorsFragment extends Fragment {

	private WebView WebVendors;
	private TextView TextNoInternet;
	private Button back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tools_vendors, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TextNoInternet = (TextView) getView()
				.findViewById(R.id.textNoInternet);
		WebVendors = (WebView) getView().findViewById(R.id.wvVendors);
		back = (Button) getView().findViewById(R.id.vendors_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();			}
		});

		if (isConnectingToInternet()) {
			WebVendors.setVisibility(View.VISIBLE);
			TextNoInternet.setVisibility(View.GONE);
			// Overview mode with a wide viewport fits the page width to the screen, and zoom is
			// turned off.
			WebVendors.getSettings().setLoadWithOverviewMode(true);
			WebVendors.getSettings().setUseWideViewPort(true);
			WebVendors.getSettings().setSupportZoom(false);
			WebVendors
					.loadUrl("http://www.vendorsite.example/uploads_app_stuff/qs2files/contact/vendor_contacts.php");
		} else {
			WebVendors.setVisibility(View.GONE);
			TextNoInternet.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This method is used to test if connected to the internet.
	 * 
	 * @return a boolean
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			// Checks every network the system reports; e.g. mobile connected with Wi-Fi off still
			// returns true.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		// Also reached when the service or its network list is null.
		return false;
	}
}
