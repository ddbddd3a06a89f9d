/*
 * Shows one contact's details and turns its phone number and email into call, text and email
 * actions. onCreate restores the contact from the arguments, and onActivityCreated looks up the
 * views, wires the four buttons and fills the text fields. The back button pops the fragment back
 * stack.
 */
package com.qs2.businessmanager.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qs2.businessmanager.R;

/**
 * Shows one contact with call, text and email actions. setContact must be called before
 * the fragment is added, because fillData and every action dereference contact. The contact is
 * kept in the fragment arguments too, so a fragment made again after a rotation still has it.
 */
public class MyContactsDetailFragment extends Fragment {

	/**
	 * Read back in onCreate under the "contact" key, which must match the key setContact writes.
	 */
	private Contact contact;

	private TextView contact_name;
	private TextView contact_email;
	private TextView contact_phone;
	private TextView contact_address;
	private TextView contact_address_2;
	private TextView contact_city;
	private TextView contact_state;
	private TextView contact_zip;
	private TextView contact_comment;

	private Button back;
	private Button call;
	private Button sms;
	private Button email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contact = (Contact) getArguments().getSerializable("contact");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mycontacts_detail_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here because getView only returns the layout after onCreateView has
		// run.
		contact_name = (TextView) getView().findViewById(
				R.id.mycontacts_detail_name);
		contact_email = (TextView) getView().findViewById(
				R.id.mycontacts_detail_email);
		contact_phone = (TextView) getView().findViewById(
				R.id.mycontacts_detail_phone);
		contact_address = (TextView) getView().findViewById(
				R.id.mycontacts_detail_address);
		contact_address_2 = (TextView) getView().findViewById(
				R.id.mycontacts_detail_address_2);
		contact_city = (TextView) getView().findViewById(
				R.id.mycontacts_detail_city);
		contact_state = (TextView) getView().findViewById(
				R.id.mycontacts_detail_state);
		contact_zip = (TextView) getView().findViewById(
				R.id.mycontacts_detail_zip);
		contact_comment = (TextView) getView().findViewById(
				R.id.mycontacts_detail_comment);
		back = (Button) getView().findViewById(R.id.mycontacts_detail_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the newest back-stack entry, such as the one MyContactsDialogFragment.open
				// adds, which shows the previous tab content again.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		call = (Button) getView().findViewById(R.id.mycontacts_detail_call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call straight away, without the dialer screen, and
				// Android requires the CALL_PHONE permission for it.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + contact.getPhone()));
				startActivity(callIntent);
			}
		});

		sms = (Button) getView().findViewById(R.id.mycontacts_detail_sendtext);
		sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_SENDTO);
				// An "sms:" URI with ACTION_SENDTO opens a messaging app already addressed to the
				// contact's phone number.
				callIntent.setData(Uri.parse("sms:" + contact.getPhone()));
				startActivity(callIntent);
			}
		});

		email = (Button) getView().findViewById(
				R.id.mycontacts_detail_sendemail);
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The "message/rfc822" type aims the chooser at email apps. EXTRA_EMAIL takes a
				// String array, so the single address is wrapped in one.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { contact.getEmail() });
				startActivity(emailIntent);
			}
		});

		// Must run after the lookups above, because fillData writes into those views.
		fillData();
	}

	/**
	 * Writes a new arguments bundle, replacing any earlier arguments, so the contact is available
	 * again in onCreate.
	 */
	public void setContact(Contact contact) {
		this.contact = contact;
		Bundle args = new Bundle();
		args.putSerializable("contact", contact);
		setArguments(args);
	}

	private void fillData() {
		// The name is shown last-name-first, the same form the list uses in LASTNAME and STATE
		// order.
		contact_name.setText(this.contact.getFullNameByLastname());
		contact_email.setText(this.contact.getEmail());
		contact_phone.setText(this.contact.getPhone());
		contact_address.setText(this.contact.getAddress());
		contact_address_2.setText(this.contact.getAddress2());
		contact_city.setText(this.contact.getCity());
		contact_state.setText(this.contact.getState());
		contact_zip.setText(this.contact.getZip());
		contact_comment.setText(this.contact.getComment());
	}
}
