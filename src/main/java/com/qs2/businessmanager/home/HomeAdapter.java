/*
 * Turns a list of menu labels into rows, each pairing a label with an icon column from a parallel
 * resource string array. An entry usually names a drawable, while empty entries and rows 1 and 2
 * show their entry as text, which modifyIcon can later replace with counts.
 */
package com.qs2.businessmanager.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qs2.businessmanager.R;

public class HomeAdapter extends ArrayAdapter<String> {
	
	private String [] icons;
	
	public HomeAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        
        // This array is read by the same position as the labels, so it must have at least as many
        // entries as objects.
        icons = getContext().getResources().getStringArray(R.array.array_home_icons);
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.home_row_list, null);
        
        TextView icon = (TextView) view.findViewById(R.id.home_icon);
        // Rows 1 and 2 always show text, even when their entry is not empty; any other nonempty
        // entry is looked up as a drawable of that name in this package.
        if (icons[position].length() == 0 || position == 1 || position == 2) {
        	icon.setBackgroundDrawable(null);
        	icon.setText(icons[position]);
        } else
        	icon.setBackgroundDrawable(
        			getContext().getResources().getDrawable(
        					getContext().getResources().getIdentifier("drawable/"+icons[position], null, getContext().getPackageName())));
        
        TextView item = (TextView) view.findViewById(R.id.home_item);
        item.setText(getItem(position));
        
        return view;
    }
	
	/**
	 * The index must lie inside the icons array; notifyDataSetChanged makes the list redraw its
	 * rows so the new value appears.
	 */
	public void modifyIcon(int index, String value) {
		icons[index] = value;
		notifyDataSetChanged();
	}
}
