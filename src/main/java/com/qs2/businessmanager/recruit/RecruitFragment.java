/*
 * Shows the new-member form and wires its controls once the host activity exists: back pops the
 * fragment back stack, the sponsor ID field starts filled with the current profile's ID from
 * DataManager, and clear empties that field.
 */
package com.qs2.businessmanager.recruit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;

public class RecruitFragment extends Fragment {
	
	private Button back, submit, clear;
	private EditText sponsor_id;
	private LinearLayout container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here would add it twice.
		return inflater.inflate(R.layout.newmemberform, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views are looked up here, not in onCreateView, because getView() only returns the
		// layout after onCreateView has handed it back.
		super.onActivityCreated(savedInstanceState);
		
		back = (Button) getView().findViewById(R.id.recruit_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns to the previous back-stack entry rather than finishing the activity.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		container = (LinearLayout) getView().findViewById(R.id.recruit_container);
		sponsor_id = (EditText) getView().findViewById(R.id.recruit_sponsor_id);
		sponsor_id.setText(DataManager.getInstance().getProfile().getQs2_id());
		submit = (Button) getView().findViewById(R.id.recruit_submit);
		clear = (Button) getView().findViewById(R.id.recruit_clear);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the field's text is cleared; the prefilled ID is set again only when
				// onActivityCreated runs again.
				sponsor_id.setText("");
			}
		});
	}
}
