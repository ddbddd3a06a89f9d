/*
 * Shows the associate-services screen: the sponsor, the corporate phone and email, and a list of
 * corporate contacts. loadAssociate reads the cached AssociateServicesResponse from QS2_DBManager.
 * If nothing is stored, it queues a ServerTask on the ServerThread and shows a spinner.
 * onServerResponse then parses the JSON, fills the views and stores the result in the database, so
 * later visits skip the server. The click handlers set up in onActivityCreated read
 * associateServices, so they depend on a load having finished first.
 */
package com.qs2.businessmanager.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qs2.businessmanager.DrawableManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

public class AssociateServicesFragment extends Fragment implements Server.ServerResponseListener {
	
	private View mySponsor;
	private LinearLayout list;
	private Button call;
	private Button email;
	private Button ticket;
	
	/**
	 * Runs the queued server requests and reports each reply to this fragment through
	 * onServerResponse.
	 */
	private ServerThread thread;
	/**
	 * Created in onCreate on the main thread, so posted work runs there.
	 */
	private Handler handler;	
	private QS2_DBManager db;
	
	private SpinnerDialog loading;
	/**
	 * Stays null until it is loaded from the database or parsed from the server reply.
	 */
	private AssociateServicesResponse associateServices;
	private DrawableManager DM=new DrawableManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thread = new ServerThread(this);
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
		
		// The database stays open so loadAssociate can read from it and onServerResponse can later
		// write to it.
		db = new QS2_DBManager(getActivity());
		db.open();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.associate_services_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list = (LinearLayout) getView().findViewById(R.id.associate_services_executive_team);
		
		mySponsor = getView().findViewById(R.id.associate_services_mysponsor);
		mySponsor.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Needs associateServices to be loaded, because the sponsor comes from it.
				SponsorDialogFragment dialog = new SponsorDialogFragment(associateServices.getSponsor());
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				dialog.show(ft, "sponsor_dialog");
			}
		});
		
		call = (Button) getView().findViewById(R.id.associate_services_phone);
		call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the text before the first space is dialled. For example, "555-0100 ext 2"
				// dials "555-0100".
				String tel = associateServices.getCorporate_info().getPhone().split(" ")[0];
				
		        // ACTION_CALL places the call directly, without first showing the dialer.
		        Intent callIntent = new Intent(Intent.ACTION_CALL);
		        callIntent.setData(Uri.parse("tel:" + tel));
		        startActivity(callIntent);
			}
		});
		
		email = (Button) getView().findViewById(R.id.associate_services_email);
		email.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
			    // The message/rfc822 type limits the chooser to email apps.
			    emailIntent.setType("message/rfc822");
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
			        new String[] {associateServices.getCorporate_info().getEmail()});
			    startActivity(emailIntent);;
			}
		});
		
		ticket = (Button) getView().findViewById(R.id.associate_services_create_ticket);
		ticket.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The ticket screen replaces the tab content and goes on the back stack under
				// "ticket".
				TicketFragment ticket = new TicketFragment();
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	    		ft.replace(R.id.tabcontent, ticket);
	    		ft.addToBackStack("ticket");
	    		ft.commit();
			}
		});
		
		loadAssociate();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Opens the info dialog for a tapped contact row.
	 */
	public void onListItemClick(CorporateContact contact) {				
		AssociateServicesDialogFragment dialog = new AssociateServicesDialogFragment(contact);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.show(ft, "associate_dialog");	}
	
	private void loadAssociate() {
		// A null result means nothing is cached yet, so the data must be fetched from the server.
		associateServices = db.getAssociateInfo();
		System.out.println("associateServices : "+associateServices);
		if (associateServices == null) {
			System.out.println("in associateServicesFragment loadAssociate() ==null "+associateServices);
			// The spinner stays up until onServerResponse hides it, whether or not a reply
			// arrives.
			loading.showDialog();

			ServerTask task = new ServerTask(getActivity(), ServerTaskType.Associates);
			thread.enqueueRequest(task);
		}
		else
			fillInfo();
	}
	/**
	 * Needs associateServices to be non-null and the views to be looked up. Each call appends one
	 * row per contact to list without clearing it first.
	 */
	private void fillInfo() {
		
		System.out.println("in associateServicesFragment loadAssociate() !=null "+associateServices);
		TextView name = (TextView) mySponsor.findViewById(R.id.mycontacts_name);
		name.setText(associateServices.getSponsor().getName());
		ImageView image = (ImageView)mySponsor.findViewById(R.id.mycontacts_avatar);
		// The image is fetched off the main thread and set into the avatar view when ready.
		DM.fetchDrawableOnThread(associateServices.getSponsor().getThumbnail(), image, null);	
		
		call.setText(associateServices.getCorporate_info().getPhone());		
		email.setText(associateServices.getCorporate_info().getEmail());		
		
		LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for (final CorporateContact contact : associateServices.getCorporate_contacts()) {
			System.out.println("inside : loop1");
			// The row is inflated without a parent, so it is attached explicitly by addView below.
			View convertView = infalInflater.inflate(R.layout.associate_row_list, null);
			TextView contactName = (TextView) convertView.findViewById(R.id.associate_name);
			contactName.setText(contact.getName());
			
			System.out.println("inside : loop2");
			TextView title = (TextView) convertView.findViewById(R.id.associate_title);
			title.setText(contact.getTitle());
			
			ImageView avatar = (ImageView) convertView.findViewById(R.id.associate_avatar);
			DM.fetchDrawableOnThread(contact.getThumb(), avatar, null);			
			list.addView(convertView);
			
	        // The listener captures this iteration's final contact, so each row opens its own
	        // contact.
	        convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onListItemClick(contact);
				}
			});
		}
	}

	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		// A null response means the request failed, so only the spinner is dismissed.
		if (response != null) {
			// Posted to the handler so that parsing and view updates run on the main thread.
			handler.post(new Runnable() {			
				@Override
				public void run() {
					// The result is written to the database after display, so later loads read it
					// from getAssociateInfo() and skip the server. A screen already left shows
					// nothing.
					associateServices = new Gson().fromJson(response, AssociateServicesResponse.class);								
					if (getActivity() != null)
						fillInfo();					
					db.insertAssociates(associateServices);
					loading.hideDialog();
				}
			});
		}
		else
			loading.hideDialog();
	}
	
}
