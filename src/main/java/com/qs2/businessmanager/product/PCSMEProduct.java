/*
 * A product page with a back button, a video button that opens a fixed web address, and one call
 * and one email button. Each of those two buttons uses a listener that looks up its number or
 * address from the clicked view id. It has the same lifecycle as the other product fragments:
 * inflate in onCreateView, then wire buttons in onActivityCreated.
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

public class PCSMEProduct extends Fragment{
	private Button back;
	private Button SME_video1;
	
	private Button call1;
	private Button email1;
	
	private View.OnClickListener call = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_CALL dials immediately and depends on the call phone permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			
			String tel = null;
			
			switch(v.getId()){
			case R.id.product_pcsme_contact1_call:
				tel = "555-555-0101";  
				break;
			}
			
			// Only the one listed id sets tel, and any other view starts nothing.
			if(tel != null){
				callIntent.setData(Uri.parse("tel:"+tel));
				startActivity(callIntent);
			}
		}
	};
	
	private View.OnClickListener email = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The rfc822 type narrows the chooser to email apps, and the recipient is passed as a
			// one-element array.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");	
			
			String email = null;
			
			switch(v.getId()){
			case R.id.product_pcsme_contact1_email:
				email = "office@partner.example";  
				break;
			}
			
			// Other view ids leave email null, so no email activity is launched.
			if(email != null){
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				startActivity(emailIntent);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.product_pcsme, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		back = (Button) getView().findViewById(R.id.product_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the previous back stack entry instead of finishing the activity.
				getFragmentManager().popBackStack();
			}
		});
		
		SME_video1 = (Button) getView().findViewById(R.id.product_sme_video1);
		SME_video1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a web URI lets the system choose a browser or another app
				// registered for that address.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch_popup?v=yatIPI4A-r0"));
				
				startActivity(browserIntent);
			}
		});
		
		call1 = (Button) getView().findViewById(R.id.product_pcsme_contact1_call);
		
		call1.setOnClickListener(call);
		
		email1 = (Button) getView().findViewById(R.id.product_pcsme_contact1_email);
		
		email1.setOnClickListener(email);
	}
}
