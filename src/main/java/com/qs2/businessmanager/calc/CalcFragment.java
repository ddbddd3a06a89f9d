/*
 * Lists calculator entries from a string array. Tapping the first entry puts the sum calculator
 * into R.id.tabcontent on the back stack as "calc_dimmer", while other positions do nothing.
 */
package com.qs2.businessmanager.calc;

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

public class CalcFragment extends ListFragment{
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calc_fragment, container, false);
    	 // The adapter is set in onCreateView, so the custom layout must contain the list view
    	 // that ListFragment looks for.
    	 ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflater.getContext(),
                 R.layout.tools_row_list, getResources().getStringArray(R.array.array_calc));
         setListAdapter(adapter);
        return v;
    }
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
    	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

		Fragment fragment = null;
		String tag = null;
		
		// Only position 0 is mapped; any other position leaves fragment and tag null.
		switch (position) {
			case 0:
				fragment = new CalcDimmerFragment();
				tag = "calc_dimmer";
				break;
			
		}
		
		// No transaction is committed unless both values were set.
		if (fragment != null && tag != null) {
			ft.replace(R.id.tabcontent, fragment);
			ft.addToBackStack(tag);
			ft.commit();
		}
	}
}
