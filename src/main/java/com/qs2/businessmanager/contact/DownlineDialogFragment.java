/*
 * Pops up a contact summary for one Downline through InfoDialogFragment, whose open action
 * replaces the tab content with a DownlineDetailFragment for that contact.
 */
package com.qs2.businessmanager.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;

public class DownlineDialogFragment extends InfoDialogFragment {

	private Downline recruit;
	/**
	 * Public no-arg constructor for fragment recreation. An instance made this way takes its
	 * recruit from the arguments.
	 */
	public DownlineDialogFragment(){
		super();
	}
	
	/**
	 * The call action uses the daytime phone while text uses the mobile. The contact is also
	 * stored in the arguments under "recruit" so that onActivityCreated can restore it.
	 */
	public DownlineDialogFragment(Downline recruit){
		super();
		this.recruit = recruit;
		this.dialogTitle = recruit.getFirst_name() + " " + recruit.getLast_name();
		this.callNumber = recruit.getPhone_daytime();
		this.smsNumber = recruit.getPhone_mobile();
		this.emailTo = recruit.getEmail();
		Bundle args = new Bundle();
		args.putSerializable("recruit", recruit);
		setArguments(args);
	}
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		recruit = (Downline) getArguments().getSerializable("recruit");
		
		this.open.setText(R.string.text_open);
	}
	
	@Override
	public void open(){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        DownlineDetailFragment fragment = new DownlineDetailFragment();
        fragment.setDownline(this.recruit);
        ft.replace(R.id.tabcontent, fragment);
        // Back returns from the detail screen to the dialog's list.
        ft.addToBackStack("downline_detail");
        ft.commit();
	}

}
