/*
 * Builds a simpler membership screen from the same layout as MembershipFragment, wiring only a
 * back button that pops the fragment back stack.
 */
package com.qs2.businessmanager.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qs2.businessmanager.R;

public class MembershipFragment_Backup extends Fragment {

	private Button back;
	private Button join;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.tools_membership_fragment, container, false);	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     
        back = (Button)getView().findViewById(R.id.opportunity_back);
        back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Popping the back stack reverses the last transaction that added a screen,
				// returning to the one shown before.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		join = (Button)getView().findViewById(R.id.tools_opportunity_join);
		
	}
}
