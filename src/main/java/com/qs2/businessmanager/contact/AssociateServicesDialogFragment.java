/*
 * Shows a contact dialog for one corporate contact by copying its name, phone and email into the
 * InfoDialogFragment base fields, then hiding the base's open control and separator line; open()
 * does nothing.
 */
package com.qs2.businessmanager.contact;

import android.os.Bundle;
import android.view.View;

import com.qs2.businessmanager.InfoDialogFragment;

public class AssociateServicesDialogFragment extends InfoDialogFragment {
	
	private CorporateContact contact;

	public AssociateServicesDialogFragment(){ }
	
	/**
	 * The same phone number goes to both the call and the SMS fields, because CorporateContact
	 * exposes only one.
	 */
	public AssociateServicesDialogFragment(CorporateContact contact) {
		this.contact = contact;
		this.dialogTitle = contact.getName();
		this.callNumber = contact.getPhone();
		this.smsNumber = contact.getPhone();
		this.emailTo = contact.getEmail();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view is both hidden and disabled, so it can neither be seen nor fire open().
		this.open.setVisibility(View.GONE);
		this.open.setEnabled(false);
		this.line.setVisibility(View.GONE);
	}
	
	@Override
	public void open() {
	}
}
