/*
 * Shows a dialog for one upline contact and, through open(), swaps the current tab content for an
 * UplineDetailFragment that holds the same contact. The constructor fills the InfoDialogFragment
 * base fields that the dialog reads.
 */
package com.qs2.businessmanager.contact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qs2.businessmanager.InfoDialogFragmentUpline;

@SuppressLint("ValidFragment")
public class AssociateServicesDialogFragmentUpline extends InfoDialogFragmentUpline {
	
	public static String name, phone, cell, sms, email, imageURL;

	public AssociateServicesDialogFragmentUpline(){ }
	
	/**
	 * Calls go to the daytime number, while SMS and phoneTo use the mobile number.
	 */
	public AssociateServicesDialogFragmentUpline(CorporateContactUpline contact) {
		// The contact is kept in the base-class field so open() can pass it on later.
		this.contact = contact;
		this.dialogTitle = contact.getFirst_name();
		this.callNumber = contact.getPhone_daytime();
		this.smsNumber = contact.getPhone_mobile();
		this.emailTo = contact.getEmail();
		this.phoneTo = contact.getPhone_mobile();	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}
	
	@Override
	public void open() {		
		System.out.println("11");
		System.out.println("22");
		UplineDetailFragment detail = new UplineDetailFragment ();
		System.out.println("33");
		detail.setUpline(contact);
		System.out.println("44");
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// Replacing the tab content and adding the transaction to the back stack lets Back return
		// to the screen underneath.
		ft.replace(android.R.id.tabcontent, detail);
		System.out.println("55");
		ft.addToBackStack("downline_detail");
		System.out.println("66");
		ft.commit();
}
}
