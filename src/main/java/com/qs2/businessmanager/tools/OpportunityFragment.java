/*
 * Shows the business-opportunity screen, whose buttons go back, open the recruit screen, or hand a
 * brochure link to an email or messaging app. Email and SMS are delegated to other apps through
 * intents. The email signature is read from the profile cached in DataManager at the moment of the
 * tap.
 */
package com.qs2.businessmanager.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.recruit.RecruitFragment;

public class OpportunityFragment extends Fragment {

	private Button back;
	private Button join;
	private Button email;
	private Button sms;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.tools_opportunity_fragment, container, false);	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     
        back = (Button)getView().findViewById(R.id.opportunity_back);
        back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		join = (Button)getView().findViewById(R.id.tools_opportunity_join);
		join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecruitFragment fragment = new RecruitFragment();
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Replacing tabcontent and naming the entry "recruit" lets popBackStack bring this
				// screen back.
				ft.replace(R.id.tabcontent, fragment);
				ft.addToBackStack("recruit");
				ft.commit();
			}
		});
		
		email = (Button)getView().findViewById(R.id.tools_opportunity_email);
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
				// The message/rfc822 type narrows the chooser to apps that handle email;
				// recipients are left for the user to fill in.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Link to QS2 Business Opportunity Brochure");
				// The signature lines are full name, mobile phone, email and website, one per
				// line; the cached profile and its nested associate must be loaded, since the
				// chain is read without null checks.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Here is a Link to the QS2 Business Opportunity. If you have any questions feel free to contact me any time.\n\n"+
					"http://www.presentations.example/opportunity/opportunity.pdf \n\nRegards,\n\n\n" +
					DataManager.getInstance().getProfile().getFullNameByFirstname()+"\n"+
					DataManager.getInstance().getProfile().getProfile().getAssociate().getPhone_mobile()+"\n"+
					DataManager.getInstance().getProfile().getEmail()+"\n"+
					DataManager.getInstance().getProfile().getWebsite_address()); 
				startActivity(emailIntent);
			}
		});
		
		sms = (Button)getView().findViewById(R.id.tools_opportunity_sms);
		sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			    // This MIME type together with the sms_body extra opens a messaging app with the
			    // text prefilled and no recipient chosen.
			    smsIntent.setType("vnd.android-dir/mms-sms");
			    smsIntent.putExtra("sms_body","Here is a Link to the QS2 Business Opportunity flyer. http://www.presentations.example/opportunity/opportunity.pdf");
			    startActivity(smsIntent);
			}
		});
	}
}
