/*
 * Shows a contact in the shared info dialog. The base dialog's title and its call, text and email
 * targets are filled from the contact's name, phone number and email. open replaces the tab
 * content with a MyContactsDetailFragment for the same contact and adds that change to the back
 * stack, so pressing back returns to the list.
 */
package com.qs2.businessmanager.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;

public class MyContactsDialogFragment extends InfoDialogFragment {

	/**
	 * Restored from the arguments in onActivityCreated, so open still has the contact after the
	 * dialog is recreated.
	 */
	private Contact contact;

	/**
	 * The framework recreates fragments through this no-argument constructor. The contact then
	 * comes from the arguments, and the dialog fields from the saved state.
	 */
	public MyContactsDialogFragment() {
	}

	public MyContactsDialogFragment(Contact contact) {
		this.contact = contact;
		
		// Title is first and last name joined by one space.
		dialogTitle = contact.getFirst_name() + " " + contact.getLast_name();

		// The same phone number is used for calling and texting.
		callNumber = contact.getPhone();
		smsNumber = contact.getPhone();
		emailTo = contact.getEmail();
		Bundle args = new Bundle();
		args.putSerializable("contact", contact);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contact = (Contact) getArguments().getSerializable("contact");

		// Relabels the open button that InfoDialogFragment provides.
		open.setText(R.string.text_open);
	}

	@Override
	public void open() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		MyContactsDetailFragment fragment = new MyContactsDetailFragment();
		fragment.setContact(this.contact);
		// Replaces whatever is in R.id.tabcontent. Putting the change on the back stack lets the
		// detail screen's back button return to that content.
		ft.replace(R.id.tabcontent, fragment);
		ft.addToBackStack("downline_detail");
		ft.commit();
	}
}
