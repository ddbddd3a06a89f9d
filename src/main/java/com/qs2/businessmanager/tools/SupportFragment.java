/*
 * Collects a subject and a message and hands them to an email app addressed to the support
 * mailbox, with the user's name appended from the DataManager profile. Back and cancel both pop
 * the fragment back stack, and clear empties both fields without leaving the screen.
 */
package com.qs2.businessmanager.tools;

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

public class SupportFragment extends Fragment {

	private EditText subject;
	private EditText content;
	private Button support;
	private Button cancel;
	private Button clear;
	private Button back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.tools_support_fragment, container, false);	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     
        subject = (EditText)getView().findViewById(R.id.tools_support_subject);
        content = (EditText)getView().findViewById(R.id.tools_support_message);
        
        back = (Button)getView().findViewById(R.id.tools_support_back);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
        });
        
        support = (Button)getView().findViewById(R.id.tools_support_submit);
        support.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				// EXTRA_EMAIL expects a String array, even for a single recipient.
				String addr[] = { "support@presentations.example" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addr);
				// Subject and body are read at tap time, so empty fields produce an email with an
				// empty subject or body rather than being rejected.
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject.getText().toString());
				// Five line breaks separate the typed message from the sender's first and last
				// name; the cached profile must be loaded, since getProfile's result is
				// dereferenced directly.
				String msg = content.getText().toString()+"\n\n\n\n\n"+
					DataManager.getInstance().getProfile().getFirst_name()+" "+
					DataManager.getInstance().getProfile().getLast_name();
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,msg); 
				startActivity(emailIntent);
			}
		});
        
        clear = (Button)getView().findViewById(R.id.tools_support_clear);
        clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing empties the fields only; no email is sent and no navigation happens.
				subject.setText("");
				content.setText("");
			}
        });
        
        cancel = (Button)getView().findViewById(R.id.tools_support_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
        });
	}
}
