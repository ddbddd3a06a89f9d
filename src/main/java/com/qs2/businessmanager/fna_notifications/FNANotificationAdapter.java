/*
 * Inflates fna_daily_notifications_row_list anew for each position and writes first and last name
 * into its name view, e.g. "Ann Lee".
 */
package com.qs2.businessmanager.fna_notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qs2.businessmanager.R;

import java.util.List;

/**
 * One row per member with an incomplete FNA, showing the member's name.
 */
public class FNANotificationAdapter extends ArrayAdapter<FNAChildren> {

	/**
	 * textViewResourceId reaches only ArrayAdapter; getView ignores it and uses its own row
	 * layout.
	 */
	public FNANotificationAdapter(Context context, int textViewResourceId, List<FNAChildren> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the layout parameters of the row's XML root are not applied.
		View view = inflater.inflate(R.layout.fna_daily_notifications_row_list, null);

		TextView name = (TextView) view.findViewById(R.id.fna_daily_notifications_name);
		name.setText(getItem(position).getFirst_name() + " " + getItem(position).getLast_name());

		return view;
	}
}
