/*
 * Shows one downline contact's name, ID, sponsor, phones, email and FNA status, with buttons that
 * hand off to the phone, messaging and email apps. onActivityCreated binds the views, wires the
 * buttons and opens a database connection, and only then calls fillData, which needs that
 * connection to look up the sponsor. The contact travels in the fragment arguments under the key
 * "downline": setDownline writes it and onCreate reads it back, so a recreated instance still has
 * it. Tapping a sponsor opens a SponsorDialogFragment; tapping an incomplete FNA opens the FNA
 * questionnaire in the tab content area.
 */
package com.qs2.businessmanager.contact;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qs2.businessmanager.R;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.fna_notifications.FNAChildren;
import com.qs2.businessmanager.fna_notifications.FNAQuestionaireFragment;

/**
 * Shows one Downline with call, text and email actions. setDownline must be called before
 * the fragment is added, because fillData reads downline without a null check.
 */
public class DownlineDetailFragment extends Fragment {

	private Downline downline;
	private QS2_DBManager db;
	private Button back;
	private TextView contact_sponsor;
	private TextView contact_qs2id;
	private TextView contact_name;
	private TextView contact_phone;
	private TextView contact_cell;
	private TextView contact_email;
	private TextView contact_fna;
	private Button call;
	private Button sms;
	private Button email;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the contact from the arguments, so a fragment rebuilt by the system after a
		// configuration change gets it back.
		downline = (Downline) getArguments().getSerializable("downline");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.downline_detail_fragment, container, false);
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		System.out.println("onDestroyView in Detail fragment");
		// Closes the connection opened in onActivityCreated; each new view opens a fresh one.
		db.close();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		contact_name = (TextView)getView().findViewById(R.id.downline_detail_name);
		contact_qs2id = (TextView)getView().findViewById(R.id.downline_detail_qs2id);
		contact_sponsor = (TextView)getView().findViewById(R.id.downline_detail_sponsor);
		contact_phone = (TextView)getView().findViewById(R.id.downline_detail_phone);
		contact_cell = (TextView)getView().findViewById(R.id.downline_detail_cell);
		contact_email = (TextView)getView().findViewById(R.id.downline_detail_email);
		contact_fna = (TextView)getView().findViewById(R.id.downline_detail_fna);
		back = (Button)getView().findViewById(R.id.downline_detail_back);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Popping the back stack returns to the screen that added this fragment with
				// addToBackStack.
				getActivity().getSupportFragmentManager().popBackStack();
				db.close();
			}
			
		});
		
		call = (Button)getView().findViewById(R.id.downline_detail_call);
		call.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials the mobile number at once, without the dialer's confirmation,
				// which on Android requires the CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
			    callIntent.setData(Uri.parse("tel:" + downline.getPhone_mobile()));
			    startActivity(callIntent);	
			}
			
		});
		
		sms = (Button)getView().findViewById(R.id.downline_detail_sendtext);
		sms.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an sms: URI opens a messaging app addressed to the mobile
				// number.
				Intent callIntent = new Intent(Intent.ACTION_SENDTO);
			    callIntent.setData(Uri.parse("sms:" + downline.getPhone_mobile()));
			    startActivity(callIntent);	
			}
			
		});
		
		email = (Button)getView().findViewById(R.id.downline_detail_sendemail);
		email.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward email apps, and EXTRA_EMAIL
                // expects an array of recipients, here the single stored address.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{downline.getEmail()});

                startActivity(emailIntent);	
			}
			
		});

		// Opened before fillData because the sponsor lookup there reads from it.
		db = new QS2_DBManager(getActivity());
		db.open();

		fillData();
	}
	
	public void setDownline(Downline downline){
		this.downline = downline;
		Bundle args = new Bundle();
		args.putSerializable("downline", downline);
		setArguments(args);
	}
	
	private void fillData(){
		contact_name.setText(downline.getFullNameByLastname());
		contact_qs2id.setText(downline.getQs2_id());
		
		// When no sponsor matches the contact's sponsor ID, the sponsor field keeps its layout
		// text and has no click action.
		final Sponsor sponsor = db.findSponsorById(downline.getSponsor_id());
		if(sponsor != null){
			contact_sponsor.setText(sponsor.getName());
			contact_sponsor.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SponsorDialogFragment dialog = new SponsorDialogFragment(sponsor);
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					dialog.show(ft, "sponsor_dialog");
				}
				
			});
		}
		
		contact_phone.setText(downline.getPhone_daytime());
		contact_cell.setText(downline.getPhone_mobile());
		contact_email.setText(downline.getEmail());
		// Complete is the default text; the branch below replaces it for an incomplete FNA.
		contact_fna.setText(getString(R.string.fna_complete));
		
		if(!downline.isFna_complete()){
			contact_fna.setText(getString(R.string.fna_incomplete));
			contact_fna.setTextColor(Color.RED);
			contact_fna.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
		            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

		            FNAQuestionaireFragment fragment = new FNAQuestionaireFragment();
		            // The questionnaire is seeded from the contact's ID, names, mobile phone and
		            // email; the daytime phone is not passed.
		            FNAChildren fna = new FNAChildren();
		            fna.setQs2_id(downline.getQs2_id());
		            fna.setFirst_name(downline.getFirst_name());
		            fna.setLast_name(downline.getLast_name());
		            fna.setPhone(downline.getPhone_mobile());
		            fna.setEmail(downline.getEmail());
		            fragment.setFNA(fna);
		            ft.replace(R.id.tabcontent, fragment);
		            // Adding to the back stack lets Back return to this detail screen from the
		            // questionnaire.
		            ft.addToBackStack("fna_questionaire");
		            ft.commit();
				}
				
			});
		}
	}
	
}
