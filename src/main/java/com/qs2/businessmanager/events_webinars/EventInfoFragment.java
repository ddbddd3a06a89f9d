/*
 * The event travels in the fragment arguments under the key "event": setEvent stores it there, and
 * onActivityCreated reads it back. onActivityCreated then fills the title, start and end, location
 * and address views and wires the back, SMS and email buttons. The SMS and email bodies are built
 * from the event, and the email also carries signature lines from the profile held by DataManager.
 */
package com.qs2.businessmanager.events_webinars;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;

/**
 * Detail screen for one event, with buttons to share it by SMS or email. The event must be set by
 * the constructor or setEvent before the fragment is added, because every view below reads it.
 */
public class EventInfoFragment extends Fragment {
	
	private Button back;
	private TextView title;
	private TextView start_at;
	private TextView end_at;
	private TextView location;
	private TextView address;
	private Button google_map;
	private Button register_attendees;
	private Button add_attendee;
	private LinearLayout attendees;
	
	private Button sms;
	private Button email;
	
	private UpcomingEvent event;
	
	public static double lat = 0;
	
	/**
	 * The framework re-creates fragments through the no-argument constructor; event then comes
	 * from the arguments.
	 */
	public EventInfoFragment() {
		
	}
	
	/**
	 * Goes through setEvent so the event is also written to the arguments, which the framework
	 * keeps when it creates the fragment again.
	 */
	public EventInfoFragment(UpcomingEvent event) {
		setEvent(event);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.event_info_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The event is read from the arguments rather than the field, so an instance the framework
		// re-created through the no-argument constructor still gets its event.
		event = (UpcomingEvent) getArguments().getSerializable("event");
		
		back = (Button) getView().findViewById(R.id.event_info_back);	
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Popping the back stack returns to the screen that added this fragment with
				// addToBackStack.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		sms = (Button) getView().findViewById(R.id.sms);
		sms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An ACTION_VIEW intent with the mms-sms type opens a messaging app with sms_body
				// prefilled; no recipient is set.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("sms_body", event.getTitle() + "\n" + event.getLocation() + "\n" + event.getAddress() + "\n"+ event.getStartDate());
				startActivity(smsIntent);
			}
		});
		
		email = (Button) getView().findViewById(R.id.email);
		email.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// message/rfc822 is the MIME type of an email message, so the intent goes to apps
				// that send mail; only the subject and body are filled, with no recipient.
				Intent emailIntent =  new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, event.getTitle() + "  " + event.getStartDate());
				// The body ends with the sender's name, mobile number, email and website, each
				// taken from the DataManager profile.
				String msg = "If you would like to register for the event feel free to " +
							 "contact me anytime and we can sign you up as an attendee.\n\n" +
						  	 "Location:\n" + event.getLocation() + "\n" + event.getAddress() +
						  	 "\nStart Time:" + event.getStartDate() + "\n" +
						  	 "\nRegards,\n" + 
	  						  DataManager.getInstance().getProfile().getFullNameByFirstname() + "\n" +
	  						  DataManager.getInstance().getProfile().getProfile().getAssociate().getPhone_mobile() + "\n" +
	  						  DataManager.getInstance().getProfile().getEmail() + "\n" +
	  						  DataManager.getInstance().getProfile().getWebsite_address();
				emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
				startActivity(emailIntent);
			}
		});
		
		title = (TextView) getView().findViewById(R.id.event_info_name);
		title.setText(event.getTitle());
		
		start_at = (TextView) getView().findViewById(R.id.event_info_start_time);
		start_at.setText(event.getStartDate());
		
		end_at = (TextView) getView().findViewById(R.id.event_info_end_time);
		end_at.setText(event.getEndDate());
		
		location = (TextView) getView().findViewById(R.id.event_info_location);
		location.setText(event.getLocation());
		
		address = (TextView) getView().findViewById(R.id.event_info_address);
		address.setText(event.getAddress());
		// The address field ends up as the street address on one line and "city, state zip" on the
		// next.
		address.append("\n" + event.getCity());
		address.append(", " + event.getState() + " " + event.getZip());
	}
	
	/**
	 * The event is kept in the field for direct use and in the arguments for onActivityCreated;
	 * putSerializable needs UpcomingEvent to be Serializable.
	 */
	public void setEvent(UpcomingEvent ue) {
		event = ue;
		Bundle args = new Bundle();
		args.putSerializable("event", ue);
		setArguments(args);
	}
}
