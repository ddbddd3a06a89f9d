/*
 * A dialog built on InfoDialogFragment for one event. The event is passed in the arguments under
 * "event" and read back in onAttach, which sets the base dialog's title and leaves its SMS number
 * and email address empty. onActivityCreated hides the inherited call button and relabels the open
 * button. The overridden open, msg and email methods put an EventInfoFragment in the tab content
 * or start SMS and email intents that carry the event's address. getContacts and
 * showSelectContacts build a multi-choice list of people from the local database.
 */
package com.qs2.businessmanager.events_webinars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SimpleContact;
import com.qs2.businessmanager.contact.Contact;
import com.qs2.businessmanager.contact.Downline;
import com.qs2.businessmanager.database.QS2_DBManager;

import java.util.HashMap;

public class UpcomingEventDialogFragment extends InfoDialogFragment {

	/**
	 * Holds one flag per name in the order getContacts returns them; getContacts reallocates it so
	 * its length matches.
	 */
	private boolean[] checkedItems;
	/**
	 * Keyed by id, so a person found in both the contacts and downline tables appears only once.
	 */
	private HashMap<String, SimpleContact> contacts;
	
	private UpcomingEvent event;
	
	/**
	 * Used on re-creation; onAttach then reads the event from the arguments.
	 */
	public UpcomingEventDialogFragment() {
		
	}
	
	/**
	 * The event is stored both in the field and in the arguments; onAttach overwrites the field
	 * from the arguments.
	 */
	public UpcomingEventDialogFragment(UpcomingEvent event) {
		this.event = event;
		Bundle args = new Bundle();
		args.putSerializable("event", event);
		setArguments(args);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reading from the arguments lets an instance re-created through the no-argument
		// constructor recover its event.
		event = (UpcomingEvent) getArguments().getSerializable("event");
		
		// Fills the base dialog's fields from the event.
		dialogTitle = event.getTitle();
		// Empty strings mean no recipient is preset for the base dialog's SMS or email.
		smsNumber = "";
		emailTo = "";
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The base dialog offers no call action for an event, so its call button is hidden.
		call.setVisibility(View.GONE);
		open.setText(R.string.text_open);
	}
	
	@Override
	public void open() {
		// Using the no-argument constructor followed by setEvent gives the same result as
		// EventInfoFragment(event).
		EventInfoFragment info = new EventInfoFragment();
		info.setEvent(event);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.tabcontent, info);
		// Adding the change to the back stack lets Back restore the previous tab content.
		ft.addToBackStack("event_info");
		ft.commit();
	}
 
	@Override
	public void msg() {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		// The SMS body is title, street address and "city, state zip", unlike EventInfoFragment's
		// SMS, which sends location and start date.
		smsIntent.putExtra("sms_body", event.getTitle() + "\n" + event.getAddress() + "\n" + event.getCity() + ", " + event.getState() + " " + event.getZip());
		startActivity(smsIntent);
	}

	@Override
	public void email() {
		Intent emailIntent =  new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, event.getTitle());
		// The body is the event title and address, followed by signature lines from the
		// DataManager profile.
		String msg = "Here is the address for the " + event.getTitle() + " event in your area. If you have any " +
					 "questions regarding registration feel free to contact me anytime.\n\n" +
					  event.getTitle() + "\n" + event.getAddress() + "\n" + event.getCity() + ", " + 
					  event.getState() + " " + event.getZip() + "\n" +
					  "\nRegards,\n" + 
					  DataManager.getInstance().getProfile().getFullNameByFirstname() + "\n" +
					  DataManager.getInstance().getProfile().getProfile().getAssociate().getPhone_mobile() + "\n" +
					  DataManager.getInstance().getProfile().getEmail() + "\n" +
					  DataManager.getInstance().getProfile().getWebsite_address();
		emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(emailIntent);
	}

	private CharSequence[] getContacts() {
		contacts = new HashMap<String, SimpleContact>();
		QS2_DBManager db = new QS2_DBManager(getActivity());
		
		// The database is opened before both reads and closed after them.
		db.open();
		for(Contact contact : db.getContacts()) {
			contacts.put(contact.getId(), new SimpleContact(contact.getFullNameByFirstname(), contact.getEmail(), contact.getPhone()));
		}
		for(Downline downline : db.getDownline()) {
			// Contacts take precedence: a downline entry is added only when its id is not already
			// present, so for an id found in both tables the contact's name, email and phone are
			// kept.
			if(!contacts.containsKey(downline.getId())) {
				contacts.put(downline.getId(), new SimpleContact(downline.getFullNameByFirstname(), downline.getEmail(), downline.getPhone_mobile()));
			}
		}
		db.close();
		
		// The names follow the HashMap's iteration order, and index i in names lines up with index
		// i in checkedItems.
		CharSequence[] names = new CharSequence[contacts.size()];
		
		checkedItems = new boolean[contacts.size()];
		int i = 0;
		for(SimpleContact contact : contacts.values()) {
			names[i] = contact.getName();
			i++;
		}
		
		return names;
	}
	
	private void showSelectContacts() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Java evaluates arguments left to right, so getContacts runs and reallocates checkedItems
		// before that field is read as the next argument.
		builder.setTitle(R.string.mycontacts_sort).
		setMultiChoiceItems(getContacts(), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			}
		});
		builder.create();
		builder.show();
	}
}
