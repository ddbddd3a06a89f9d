/*
 * Lists the titles from array_events and opens the chosen screen in place of this one inside
 * tabcontent. onCreateView sets the adapter and inflates events_fragment. onListItemClick maps the
 * tapped row to a fragment and a back-stack tag.
 */
package com.qs2.businessmanager.events_webinars;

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
 * Menu from array_events: row 0 opens the upcoming events, row 1 the upcoming webinars.
 */
public class EventsAndWebinarsFragment extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.tools_row_list,
				getResources().getStringArray(R.array.array_events));
		setListAdapter(adapter);
		return inflater.inflate(R.layout.events_fragment, container, false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Fragment fragment = null;
		String tag = null;
		// Any row past index 1 leaves fragment null, so the tap does nothing.
		switch (position) {
		case 0:
			fragment = new UpcomingEventsFragment();
			tag = "upcoming_events";
			break;
		case 1:
			fragment = new UpcomingWebinarsFragment();
			tag = "upcoming_webinars";
			break;
		}

		if (fragment != null) {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontent, fragment);
			// The tag names this back-stack entry, so Back returns to this menu.
			ft.addToBackStack(tag);
			ft.commit();
		}
	}
}
