/*
 * A product page fragment with a back button and a group of contact buttons. One shared call
 * listener and one shared email listener map the clicked view's id to a fixed phone number or
 * address, then start a call or email intent. The listeners are created as fields when the
 * fragment is constructed and attached to buttons in onActivityCreated, after onCreateView has
 * inflated the layout. Back pops the fragment manager's back stack.
 */
package com.qs2.businessmanager.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qs2.businessmanager.R;

public class LAQuotingProduct extends Fragment{
	private Button back;
	private Button contact;
	
	private Button call1;
	private Button call2;
	private Button call3;
	private Button call4;
	private Button call5;
	private Button email1;
	private Button email2;
	private Button email3;
	private Button email4;
	private Button email5;
	

	/**
	 * Shared by the organisation contact button and the five contact call buttons, with the view
	 * id choosing the number.
	 */
	private View.OnClickListener call = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_CALL places the call directly rather than opening the dialer, which needs the
			// call phone permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			
			String tel = null;
			
			switch(v.getId()){
			case R.id.product_laquoting_org_contact:
				tel = "555-555-0100";  
				break;
			case R.id.product_laquoting_contact1_call:
				tel = "555-555-0100";  
				break;
			case R.id.product_laquoting_contact2_call:
				tel = "555-555-0100";  
				break;
			case R.id.product_laquoting_contact3_call:
				tel = "555-555-0100";  
				break;
			case R.id.product_laquoting_contact4_call:
				tel = "555-555-0100";  
				break;
			case R.id.product_laquoting_contact5_call:
				tel = "555-555-0100";  
				break;
			}
			
			// An id with no case leaves tel null, so no call is started.
			if(tel != null){
				// The "tel:" scheme turns the plain number into a URI the phone app accepts.
				callIntent.setData(Uri.parse("tel:"+tel));
				startActivity(callIntent);
			}
		}
	};
	
	/**
	 * Shared by the five email buttons; each id maps to one recipient address.
	 */
	private View.OnClickListener email = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The message/rfc822 type steers the chooser toward email apps.
			emailIntent.setType("message/rfc822");	
			
			String email = null;
			
			switch(v.getId()){
			case R.id.product_laquoting_contact1_email:
				email = "contact.one@agency.example";  
				break;
			case R.id.product_laquoting_contact2_email:
				email = "contact.two@agency.example";  
				break;
			case R.id.product_laquoting_contact3_email:
				email = "contact.three@agency.example";  
				break;
			case R.id.product_laquoting_contact4_email:
				email = "contact.four@agency.example";  
				break;
			case R.id.product_laquoting_contact5_email:
				email = "contact.five@agency.example";  
				break;
			}
			
			if(email != null){
				// EXTRA_EMAIL expects a String array, even for a single recipient.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				startActivity(emailIntent);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.product_laquoting, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		back = (Button) getView().findViewById(R.id.product_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to whatever transaction sits before this one on the back stack.
				getFragmentManager().popBackStack();
			}
		});
		
		contact = (Button) getView().findViewById(R.id.product_laquoting_org_contact);
		// The organisation contact button goes through the call listener, so it dials rather than
		// emails.
		contact.setOnClickListener(call);
		
		call1 = (Button) getView().findViewById(R.id.product_laquoting_contact1_call);
		call2 = (Button) getView().findViewById(R.id.product_laquoting_contact2_call);
		call3 = (Button) getView().findViewById(R.id.product_laquoting_contact3_call);
		call4 = (Button) getView().findViewById(R.id.product_laquoting_contact4_call);
		call5 = (Button) getView().findViewById(R.id.product_laquoting_contact5_call);
		
		call1.setOnClickListener(call);
		call2.setOnClickListener(call);
		call3.setOnClickListener(call);
		call4.setOnClickListener(call);
		call5.setOnClickListener(call);
		
		email1 = (Button) getView().findViewById(R.id.product_laquoting_contact1_email);
		email2 = (Button) getView().findViewById(R.id.product_laquoting_contact2_email);
		email3 = (Button) getView().findViewById(R.id.product_laquoting_contact3_email);
		email4 = (Button) getView().findViewById(R.id.product_laquoting_contact4_email);
		email5 = (Button) getView().findViewById(R.id.product_laquoting_contact5_email);
		
		email1.setOnClickListener(email);
		email2.setOnClickListener(email);
		email3.setOnClickListener(email);
		email4.setOnClickListener(email);
		email5.setOnClickListener(email);
	}
}
