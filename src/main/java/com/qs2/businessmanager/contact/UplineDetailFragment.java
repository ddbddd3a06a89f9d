/*
 * Shows an upline's contact card using static strings on AssociateServicesFragmentUpline, which
 * must be set and non-null before this fragment's activity is created. onActivityCreated binds the
 * views, attaches call, SMS and email intents to the row layouts, and fills each text view or
 * shows "Unavailable" when its value is empty. It then hands the image URL to DrawableManager.
 * setUpline and fillData work on a CorporateContactUpline object rather than the statics.
 */
package com.qs2.businessmanager.contact;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs2.businessmanager.DrawableManager;
import com.qs2.businessmanager.R;

public class UplineDetailFragment extends Fragment {

	private Button back;
	private TextView contact_name;
	private TextView contact_sms;
	private TextView contact_phone;
	private TextView contact_cell;
	private TextView contact_email;
	private ImageView contact_image;

	private LinearLayout phoneLayout;
	private LinearLayout altPhoneLayout;
	private LinearLayout smsLayout;
	private LinearLayout emailLayout;
	private LinearLayout cellLayout;

	private CorporateContactUpline upline;
	/**
	 * Each fragment instance gets its own DrawableManager for its single image.
	 */
	private DrawableManager DM = new DrawableManager();
	
	public UplineDetailFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.upline_detail_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		contact_name = (TextView) getView().findViewById(R.id.downline_detail_name);
		contact_sms = (TextView) getView().findViewById(R.id.downline_detail_sms);
		contact_phone = (TextView) getView().findViewById(R.id.downline_detail_phone);
		contact_cell = (TextView) getView().findViewById(R.id.downline_detail_cell);
		contact_email = (TextView) getView().findViewById(R.id.downline_detail_email);
		contact_image = (ImageView) getView().findViewById(R.id.downline_detail_image);

		phoneLayout = (LinearLayout) getView().findViewById(R.id.profile_lyt1);
		altPhoneLayout = (LinearLayout) getView().findViewById(R.id.profile_lyt2);
		smsLayout = (LinearLayout) getView().findViewById(R.id.profile_lyt3);
		emailLayout = (LinearLayout) getView().findViewById(R.id.profile_lyt5);
		
		back = (Button) getView().findViewById(R.id.downline_detail_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent callIntent = new Intent(Intent.ACTION_CALL);
				 // ACTION_CALL dials straight away instead of opening the dialer, and this row
				 // dials cellS, the same value shown in contact_phone.
				 callIntent.setData(Uri.parse("tel:" + AssociateServicesFragmentUpline.cellS));
				 startActivity( callIntent );				 
			 }			 
		});	
			
		// This row dials phoneS, the mobile number it shows.
		altPhoneLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent callIntent = new Intent(Intent.ACTION_CALL);
				 callIntent.setData(Uri.parse("tel:" + AssociateServicesFragmentUpline.phoneS));
				 startActivity( callIntent );				 
			 }			 
		});	

		smsLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // ACTION_SENDTO with an sms: URI opens a messaging app addressed to smsS.
				 Intent callIntent = new Intent(Intent.ACTION_SENDTO);
				 // smsS is read only here; the SMS text view displays phoneS, so the number shown
				 // and the number messaged can differ.
				 callIntent.setData(Uri.parse("sms:" + AssociateServicesFragmentUpline.smsS));
				 startActivity( callIntent );				 
			 }			 
		});
		
		emailLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent emailIntent = new Intent(Intent.ACTION_SEND);
				 emailIntent.setType("message/rfc822");
				 // The email is only addressed; no subject or body is filled in.
				 emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AssociateServicesFragmentUpline.emailS});
				 startActivity( emailIntent );				 
			 }			 
		});
				
		// Any empty string fails the length test, so the other two tests add nothing. The value
		// must be non-null, because length() is called on it whenever the reference test fails.
		if ( AssociateServicesFragmentUpline.nameS == "" || AssociateServicesFragmentUpline.nameS.length() == 0 || AssociateServicesFragmentUpline.nameS.equalsIgnoreCase("") )
		{
			contact_name.setText( "Unavailable" );
			// Grey italic text marks the placeholder apart from real data.
			contact_name.setTextColor( Color.rgb(140,140,140));
			contact_name.setTypeface(null, Typeface.ITALIC);
		}
		else
		{
			contact_name.setText( AssociateServicesFragmentUpline.nameS );
		}	
		
		// contact_sms shows phoneS, and so does contact_cell below, so both rows display the same
		// number.
		if ( AssociateServicesFragmentUpline.phoneS == "" || AssociateServicesFragmentUpline.phoneS.length() == 0 || AssociateServicesFragmentUpline.phoneS.equalsIgnoreCase("") )
		{
			contact_sms.setText( "Unavailable" );
			contact_sms.setTextColor( Color.rgb(140,140,140));
			contact_sms.setTypeface(null, Typeface.ITALIC);
		}
		else
		{
			contact_sms.setText( AssociateServicesFragmentUpline.phoneS );
		}	
		
		// contact_phone shows cellS, matching the number that phoneLayout dials.
		if ( AssociateServicesFragmentUpline.cellS == "" || AssociateServicesFragmentUpline.cellS.length() == 0 || AssociateServicesFragmentUpline.cellS.equalsIgnoreCase("") )
		{
			contact_phone.setText( "Unavailable" );
			contact_phone.setTextColor( Color.rgb(140,140,140));
			contact_phone.setTypeface(null, Typeface.ITALIC);
		}
		else
		{
			contact_phone.setText( AssociateServicesFragmentUpline.cellS );
		}	
		
		if ( AssociateServicesFragmentUpline.phoneS == "" || AssociateServicesFragmentUpline.phoneS.length() == 0 || AssociateServicesFragmentUpline.phoneS.equalsIgnoreCase("") )
		{
			contact_cell.setText( "Unavailable" );
			contact_cell.setTextColor( Color.rgb(140,140,140));
			contact_cell.setTypeface(null, Typeface.ITALIC);
		}
		else
		{
			contact_cell.setText( AssociateServicesFragmentUpline.phoneS );
		}	
		
		// Unlike the other fields, the email placeholder keeps the default colour and style.
		if ( AssociateServicesFragmentUpline.emailS == "" || AssociateServicesFragmentUpline.emailS.length() == 0 || AssociateServicesFragmentUpline.emailS.equalsIgnoreCase("") )
		{
			contact_email.setText( "Unavailable" );						
		}
		else
		{
			contact_email.setText( AssociateServicesFragmentUpline.emailS );
		}	
		
		// The image is requested last, after all the text fields are filled; contact_image is the
		// view that receives it.
		DM.fetchDrawableOnThread( AssociateServicesFragmentUpline.imageURLS , contact_image, null);
		
	}
	
	/**
	 * Only stores the reference; onActivityCreated reads the static strings, not this object.
	 */
	public void setUpline( CorporateContactUpline upline ) {
		this.upline = upline;
	}
	
	/**
	 * Needs both the bound text views from onActivityCreated and a non-null upline from setUpline.
	 * The SMS and cell views both receive the mobile number, and the daytime number goes to
	 * contact_phone.
	 */
	private void fillData() {
		contact_name.setText( upline.getFirst_name() );
		contact_sms.setText( upline.getPhone_mobile() );
		contact_phone.setText( upline.getPhone_daytime() );
		contact_cell.setText( upline.getPhone_mobile() );
		contact_email.setText( upline.getEmail() );
	}

}
