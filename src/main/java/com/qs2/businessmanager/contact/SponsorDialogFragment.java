/*
 * Shows a sponsor in the shared info dialog, with the name as title and the phone number and email
 * as its call, text and email targets. The open button and the line view are hidden, because open
 * does nothing here.
 */
package com.qs2.businessmanager.contact;

import android.os.Bundle;
import android.view.View;

import com.qs2.businessmanager.InfoDialogFragment;

public class SponsorDialogFragment extends InfoDialogFragment {

	private Sponsor sponsor;

	public SponsorDialogFragment() {
	}

	public SponsorDialogFragment(Sponsor sponsor) {
		this.sponsor = sponsor;

		dialogTitle = sponsor.getName();

		callNumber = sponsor.getPhone();
		smsNumber = sponsor.getPhone();
		emailTo = sponsor.getEmail();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		open.setVisibility(View.GONE);
		open.setEnabled(false);
		line.setVisibility(View.GONE);
	}

	@Override
	public void open() {
	}
}
