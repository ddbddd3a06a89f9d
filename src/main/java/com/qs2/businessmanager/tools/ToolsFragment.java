/*
 * Lists the tools menu and opens the chosen tool in the tab content area. The row labels come from
 * the array_tools string resource, and onListItemClick maps row positions 0 to 9 to screens by
 * index, so the order of that array must match the switch. Each opened screen replaces tabcontent
 * and is added to the back stack under a name, so popping the stack returns to this list.
 */
package com.qs2.businessmanager.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.qs2.businessmanager.R;
import com.qs2.businessmanager.events_webinars.EventsAndWebinarsFragment;
import com.qs2.businessmanager.fna_notifications.FNADailyNotificationsFragment;
import com.qs2.businessmanager.fna_notifications.FNAQuestionaireFragment;

public class ToolsFragment extends ListFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setListAdapter
		 ArrayAdapter<String> toolsAdapter = new ArrayAdapter<String>( inflater.getContext(), R.layout.tools_row_list, getResources()
                 .getStringArray(R.array.array_tools));
		 // ListFragment keeps the adapter and binds it to the list once the view is created, so
		 // setting it before inflation works.
		 this.setListAdapter(toolsAdapter);
		 
		// return layout
		return  inflater.inflate(R.layout.tools_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// set the current fragment
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment = null;
		String backName = null;
		// Positions 0 to 8 open a screen, 9 only shows a toast, and any other position leaves
		// fragment null, so nothing is committed.
		switch(position) {
			case 0:				
				fragment = new VideoFragment();
				backName = "video";
				break;
			case 1:				
				fragment = new OpportunityFragment();
				backName = "opportunity";
				break;
			case 2:
				fragment = new QS2TrainingFragment();
				backName = "qs2_training";
				break;
			case 3:
				fragment = new EventsAndWebinarsFragment();
				backName = "events";
				break;
			case 4:
				fragment = new FNAQuestionaireFragment();
				backName = "fna_questionaire";
				break;
			case 5:
				fragment = new FNADailyNotificationsFragment();
				backName = "notifications";
				break;
			case 6:				
				fragment = new ProfileFragment();
				backName = "profile";
				break;
			case 7:				
				fragment = new MembershipFragment();
				backName = "memberagree";
				break;
			case 8:				
				fragment = new SupportFragment();
				backName = "support";
				break;
			case 9:
				// show the app version
				try {
				    // Flag 0 requests the basic package info, which includes versionName; a
				    // NameNotFoundException for the app's own package is ignored.
				    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				    
					Toast.makeText(getActivity(), "QS2 Business Manager "+pInfo.versionName, Toast.LENGTH_SHORT).show();
				} catch (PackageManager.NameNotFoundException e) {}
				break;
		}
		
		// The transaction begun above is committed only when a screen was chosen; otherwise it is
		// left uncommitted.
		if(fragment != null && backName != null) {
			ft.replace(R.id.tabcontent, fragment);
			ft.addToBackStack(backName);
			ft.commit();
		}
	}
}
