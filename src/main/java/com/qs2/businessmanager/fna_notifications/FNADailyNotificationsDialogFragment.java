/*
 * Shows one entry from the daily list as an info dialog and lets the user open that entry in the
 * questionnaire. The constructor that takes an entry fills the inherited title, call, SMS and
 * email fields from it. It also stores the entry in the arguments under "fna", so
 * onActivityCreated can recover it when the framework rebuilds the fragment through the empty
 * constructor.
 */
package com.qs2.businessmanager.fna_notifications;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;

@SuppressLint("ValidFragment")
public class FNADailyNotificationsDialogFragment extends InfoDialogFragment{
	
	private FNAChildren fna;
	
	public FNADailyNotificationsDialogFragment(){
		
	}
	
	public FNADailyNotificationsDialogFragment(FNAChildren fna){
		this.fna = fna;
		this.dialogTitle = fna.getFirst_name() + " " + fna.getLast_name();
		this.callNumber = fna.getPhone();
		this.smsNumber = fna.getPhone();
		this.emailTo = fna.getEmail();
		Bundle args = new Bundle();
		// The entry is kept in the arguments bundle, which survives recreation, unlike the field
		// set just above.
		args.putSerializable("fna", fna);
		setArguments(args);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reloads the entry from the arguments, because a fragment rebuilt through the empty
		// constructor starts with fna null.
		fna = (FNAChildren) getArguments().getSerializable("fna");
		open.setText(R.string.text_open);
	}
	
	@Override
	public void open(){
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		FNAQuestionaireFragment f = new FNAQuestionaireFragment();
		f.setFNA(fna);
		// Swaps the tab content for the prefilled questionnaire and adds this to the back stack,
		// so popBackStack there returns to the list.
		ft.replace(R.id.tabcontent, f);
		ft.addToBackStack("fna_questionaire");
		ft.commit();
	}
}
