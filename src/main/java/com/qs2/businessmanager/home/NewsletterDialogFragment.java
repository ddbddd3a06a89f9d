/*
 * Shows the current newsletter link in the shared info dialog, so the user can open it in a
 * browser or pass it on by text message or email, with the call action hidden. The response object
 * travels through the fragment arguments and is read back in onAttach. onAttach also sets the
 * dialog title and blanks the SMS and email fields that the base dialog uses.
 */
package com.qs2.businessmanager.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;

public class NewsletterDialogFragment extends InfoDialogFragment {
	private NewsletterResponse newsletter;
	
	public NewsletterDialogFragment(){
		super();
	}
	
	/**
	 * Stores the response as a serializable argument, so it is still there when the fragment is
	 * recreated through the no-argument constructor.
	 */
	public NewsletterDialogFragment(NewsletterResponse newsletter){
		super();
		
		this.newsletter = newsletter;
		Bundle args = new Bundle();
		args.putSerializable("newsletter", newsletter);
		setArguments(args);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reads the response back from the arguments rather than relying on the field, because
		// after recreation only the arguments remain.
		newsletter = (NewsletterResponse) getArguments().getSerializable("newsletter");
		
		dialogTitle = getString(R.string.newsletter);
		smsNumber = "";
		emailTo = "";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		call.setVisibility(View.GONE);
		open.setText(R.string.text_open);
	}
	
	@Override
	public void open() {
		// The newsletter value is parsed as a URI and handed to whatever app handles viewing it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsletter.getCurrent_newsletter()));
		
		startActivity(browserIntent);
	}

	@Override
	public void msg() {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		// The link goes in as the message body, and no recipient is set.
		smsIntent.putExtra("sms_body",newsletter.getCurrent_newsletter()); 
		
		startActivity(smsIntent);
	}

	@Override
	public void email() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		// Only the body text is filled in, and the user picks the recipient in the email app.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, newsletter.getCurrent_newsletter());
		
		startActivity(emailIntent);
	}
}
