/*
 * Builds each list row from upcoming_events_row_list, filling in the event title and the date part
 * of start_at. A new row is inflated on every call.
 */
package com.qs2.businessmanager.events_webinars;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qs2.businessmanager.R;

import java.util.List;

/**
 * One row per event with its title and the day it starts, the text before the "T" of start_at.
 */
public class UpcomingEventsAdapter extends ArrayAdapter<UpcomingEvent> {

	/**
	 * textViewResourceId goes only to ArrayAdapter; getView uses its own row layout.
	 */
	public UpcomingEventsAdapter(Context context, int textViewResourceId, List<UpcomingEvent> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.upcoming_events_row_list, null);

		TextView event = (TextView) view.findViewById(R.id.upcoming_events_event);
		event.setText(getItem(position).getTitle());
		TextView date = (TextView) view.findViewById(R.id.upcoming_events_date);
		// split("T")[0] keeps the text before the first T, so a start_at with no T shows in full.
		date.setText(getItem(position).getStart_at().split("T")[0]);

		return view;
	}
}
