/*
 * Builds a support-ticket form. onActivityCreated looks up the input fields, pre-fills the id
 * field from the profile held by DataManager, and wires four buttons. Submit packs the subject,
 * message, profile name and id field into an email intent. Clear empties the subject and message,
 * and back and cancel both pop the fragment back stack.
 */
package com.qs2.businessmanager.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;

public class TicketFragment extends Fragment {

	private EditText qs2id;
	private EditText subject;
	private EditText content;
	private Button back;
	private Button support;
	private Button clear;
	private Button cancel;
	
	public TicketFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.associate_ticket_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lookups happen here rather than in onCreateView because getView() only returns the
		// inflated layout after onCreateView has returned.
		qs2id = (EditText) getView().findViewById(R.id.associate_ticket_qs2id);
		subject = (EditText) getView().findViewById(R.id.associate_ticket_subject);
		content = (EditText) getView().findViewById(R.id.associate_ticket_message);
		
		// The id is pre-filled but stays editable, and whatever the field holds at send time is
		// what goes into the message.
		qs2id.setText( DataManager.getInstance().getProfile().getQs2_id() );
		
		back = (Button) getView().findViewById(R.id.associate_ticket_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {					
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		support = (Button) getView().findViewById(R.id.tools_support_submit);
		support.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// The "message/rfc822" type limits the chooser to apps that handle email.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString() );
				
				// Five newlines give four blank lines before the signature; for example "Help"
				// from "Ann Lee" becomes "Help", four blank lines, "Ann Lee", a blank line, then
				// the id.
				String msg = content.getText().toString() + "\n\n\n\n\n" + DataManager.getInstance().getProfile().getFirst_name() + " " + DataManager.getInstance().getProfile().getLast_name() + "\n\n" + qs2id.getText().toString();
				emailIntent.putExtra(Intent.EXTRA_TEXT, msg );
				
				startActivity(emailIntent);
			}
		});
		
		clear = (Button) getView().findViewById(R.id.tools_support_clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id field is left alone so the pre-filled value survives a clear.
				subject.setText("");
				content.setText("");
			}
		});

		cancel = (Button) getView().findViewById(R.id.tools_support_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

	}

}
