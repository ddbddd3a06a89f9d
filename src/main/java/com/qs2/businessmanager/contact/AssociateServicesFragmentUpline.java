/*
 * Shows the upline as a list of tappable rows, one per CorporateContactUpline. The parsed
 * AssociateServicesResponseUpline is cached in a static field, not in the database. A fragment
 * recreated from the back stack reuses that field, while ContactsFragment clears it before opening
 * this screen, which forces a fresh server request. When a row is tapped, the contact's fields are
 * copied into static strings and an UplineDetailFragment replaces the tab content.
 */
package com.qs2.businessmanager.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class AssociateServicesFragmentUpline extends Fragment implements Server.ServerResponseListener {
	
	private LinearLayout list;
	/**
	 * A row counter shared by all instances, which is only printed.
	 */
	static int i=0;
	/**
	 * Set in onListItemClick just before the detail fragment is shown.
	 */
	public static String nameS, phoneS, cellS, emailS, imageURLS,smsS;
	private ServerThread thread;
	private Handler handler;	
	private QS2_DBManager db;
	
	private SpinnerDialog loading;
	/**
	 * A static cache shared by every instance. Null means the upline must be fetched again.
	 */
	public static  AssociateServicesResponseUpline associateServices = null;
	private DrawableManager DM = new DrawableManager();
	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Server replies for the Upline request come back to onServerResponse.
		thread = new ServerThread(this);
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
		
		db = new QS2_DBManager(getActivity());
		db.open();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.associate_services_fragment_upline, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list = (LinearLayout) getView().findViewById(R.id.associate_services_executive_team);
		
		loadAssociate();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * The detail fragment is created empty; this contact's data reaches it only through the static
	 * fields set next.
	 */
	public void onListItemClick(CorporateContactUpline contact) {				
		UplineDetailFragment fragment = new UplineDetailFragment ();
		// First and last names are joined with one space. For example, "Ann" and "Lee" become "Ann
		// Lee".
		nameS = contact.getFirst_name()+ " "+contact.getLast_name();
		phoneS = contact.getPhone_mobile();
		// phoneS and smsS both hold the mobile number, while cellS holds the daytime number.
		cellS = contact.getPhone_daytime();
		smsS = contact.getPhone_mobile();
		emailS = contact.getEmail();
		imageURLS = contact.getThumbnail();
		
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.tabcontent, fragment);
		ft.addToBackStack("downline_detail");
		ft.commit();	
	}
	
	private void loadAssociate() {
		// The server is only asked when the static cache is empty.
		if (associateServices == null) {
			loading.showDialog();

			ServerTask task = new ServerTask(getActivity(), ServerTaskType.Upline);
			thread.enqueueRequest(task);
		}
		else {
			
			fillInfo();
		}
	}
	private void fillInfo() {
		
		LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Rows are appended to list without clearing it, one per upline entry.
		for (final CorporateContactUpline contact : associateServices.getUpline()) {
			i++;
			System.out.println("count : "+i);
			View convertView = infalInflater.inflate(R.layout.associate_row_list_upline, null);
		
			TextView title = (TextView) convertView.findViewById(R.id.associate_title);
			title.setText(contact.getFirst_name()+ " "+contact.getLast_name());
			System.out.println("inside : loop3");
			ImageView avatar = (ImageView) convertView.findViewById(R.id.associate_avatar);
			DM.fetchDrawableOnThread(contact.getThumbnail(), avatar, null);
			System.out.println("inside : loop4");
				    		
			list.addView(convertView);
			
	        // The listener captures this iteration's final contact, so each row opens its own
	        // detail.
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
		// A null response means failure, so the spinner is closed and the cache stays null.
		if (response != null) {
			handler.post(new Runnable() {			
				@Override
				public void run() {
					// The result is written to the static cache, so a screen recreated later shows
					// it without a new request.
					associateServices = new Gson().fromJson(response, AssociateServicesResponseUpline.class);	
					System.out.println("in onServerResponse ()1: associateServices "+ associateServices);
					// A screen already left shows nothing.
					if (getActivity() != null)
						fillInfo();					
					loading.hideDialog();
				}
			});
		}
		else
			loading.hideDialog();
	}
	
}
