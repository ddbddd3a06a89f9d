/*
 * Lists the titles from array_products and swaps the chosen product screen into tabcontent.
 * onCreateView installs the adapter and inflates product_fragment. onListItemClick maps the row
 * index to one of three product fragments and its back-stack tag.
 */
package com.qs2.businessmanager.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qs2.businessmanager.R;

/**
 * Products menu from array_products. Row positions must match the switch in onListItemClick.
 */
public class ProductFragment extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.tools_row_list,
				getResources().getStringArray(R.array.array_products));
		setListAdapter(adapter);
		return inflater.inflate(R.layout.product_fragment, container, false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Fragment fragment = null;
		String tag = null;
		// A row added to array_products beyond index 2 does nothing until it gets a case here.
		switch (position) {
		case 0:
			fragment = new LAQuotingProduct();
			tag = "laquoting";
			break;
		case 1:
			fragment = new PCSMEProduct();
			tag = "pcsme";
			break;
		case 2:
			fragment = new SecondMarketProduct();
			tag = "2nd_market";
			break;
		}

		if (fragment != null) {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontent, fragment);
			// Back pops this entry and shows the menu again.
			ft.addToBackStack(tag);
			ft.commit();
		}
	}
}
