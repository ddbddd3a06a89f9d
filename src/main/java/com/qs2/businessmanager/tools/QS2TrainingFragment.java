/*
 * Inflates tools_university, wires its back button to pop the fragment back stack, and loads the
 * training page into the web view once the view exists.
 */
package com.qs2.businessmanager.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.qs2.businessmanager.R;

/**
 * Shows the training page in its web view.
 */
public class QS2TrainingFragment extends Fragment {

	private WebView WebUniversity;
	private Button back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tools_university, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		back = (Button) getView().findViewById(R.id.university_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Popping returns to whichever screen added this fragment to the back stack.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		WebUniversity = (WebView) getView().findViewById(R.id.wvUniversity);
		// Overview mode with a wide viewport lays the page out at its full width and zooms out to
		// fit the screen.
		WebUniversity.getSettings().setLoadWithOverviewMode(true);
		WebUniversity.getSettings().setUseWideViewPort(true);
		WebUniversity.loadUrl("http://www.company.example/qs2training");
	}
}
