/*
 * A product page with a back button, a button that opens an agreement document by its web address,
 * two call buttons and one email button. A shared call listener picks one of two numbers by the
 * clicked view id, and the email listener fills in one recipient. Buttons are looked up and wired
 * in onActivityCreated, after onCreateView has inflated the layout.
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

public class SecondMarketProduct extends Fragment{
	private Button back;
	private Button agreement;
	
	private Button call1;
	private Button call2;
	private Button email1;
	
	/**
	 * Serves both call buttons, which dial different numbers selected by the view id.
	 */
	private View.OnClickListener call = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			
			String tel = null;
			
			// The view id decides the number: contact 1 and contact 2 each map to their own entry.
			switch(v.getId()){
			case R.id.product_2nd_market_contact1_call:
				tel = "555-555-0102";  
				break;
			case R.id.product_2nd_market_contact2_call:
				tel = "555-555-0103";  
				break;
			}
			
			// A click from an unlisted id leaves tel null and starts nothing.
			if(tel != null){
				callIntent.setData(Uri.parse("tel:"+tel));
				startActivity(callIntent);
			}
		}
	};
	
	private View.OnClickListener email = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");	
			
			String email = null;
			
			// Only the first contact has an email button, so this switch has one case.
			switch(v.getId()){
			case R.id.product_2nd_market_contact1_email:
				email = "contact@market.example";  
				break;
			}
			
			if(email != null){
				// EXTRA_EMAIL takes an array of recipients, here holding just one address.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				startActivity(emailIntent);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.product_2nd_market_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		back = (Button) getView().findViewById(R.id.product_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the fragment manager's back stack to return to the previous page.
				getFragmentManager().popBackStack();
			}
		});
		
		agreement = (Button) getView().findViewById(R.id.product_2nd_market_agreement);
		agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The document opens in whatever app handles viewing that address, usually a
				// browser or document viewer.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/attachments/agreement.pdf"));
				
				startActivity(browserIntent);
			}
		});
		
		call1 = (Button) getView().findViewById(R.id.product_2nd_market_contact1_call);
		call2 = (Button) getView().findViewById(R.id.product_2nd_market_contact2_call);
		
		// Both call buttons share one listener, and the view id alone decides which number is
		// dialled.
		call1.setOnClickListener(call);
		call2.setOnClickListener(call);
		
		email1 = (Button) getView().findViewById(R.id.product_2nd_market_contact1_email);
		
		email1.setOnClickListener(email);
	}
}
