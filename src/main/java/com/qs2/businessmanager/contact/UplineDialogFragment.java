/*
 * Info dialog for one recruit. The one-argument constructor fills the title and the call, SMS and
 * email targets inherited from InfoDialogFragment, and saves the recruit in the arguments.
 * onActivityCreated restores the recruit from the arguments, and open() swaps the tab content for
 * that recruit's DownlineDetailFragment.
 */
package com.qs2.businessmanager.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;

public class UplineDialogFragment extends InfoDialogFragment {
	private Downline recruit;
	
	/**
	 * The framework uses this constructor when it re-creates the fragment. The recruit then comes
	 * from the arguments.
	 */
	public UplineDialogFragment() {
		
	}
	
	/**
	 * Downline must be Serializable for putSerializable, and a null recruit fails on the title
	 * line.
	 */
	public UplineDialogFragment(Downline recruit) {
		this.recruit = recruit;		
		this.dialogTitle = this.recruit.getFirst_name() + " " + this.recruit.getLast_name();
		this.callNumber = recruit.getPhone_daytime();
		this.smsNumber = recruit.getPhone_mobile();
		this.emailTo = recruit.getEmail();
		Bundle args = new Bundle();
		args.putSerializable("recruit", recruit);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the recruit comes back from the arguments; the title and contact fields are set
		// only by the one-argument constructor.
		recruit = (Downline) getArguments().getSerializable("recruit");
		
		open.setText(R.string.text_open);
	}
	
	@Override
	public void open() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		
		DownlineDetailFragment fragment = new DownlineDetailFragment();
		fragment.setDownline( recruit );
		
		ft.replace( R.id.tabcontent, fragment );
		// Adding to the back stack lets Back, or the detail fragment's popBackStack, return to the
		// previous tab content.
		ft.addToBackStack("downline_detail");
		ft.commit();
	}
}
