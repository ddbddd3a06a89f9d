/*
 * Displays the signed-in user's profile and turns the website, phone, cell and email fields into
 * shortcuts that open a browser, place a call or start an email. The profile comes from
 * setProfile, else from the DataManager cache in onCreate, else from a UserProfile request sent
 * through a ServerThread. The reply is parsed on the main-thread handler, cached in DataManager
 * and rendered by fillData. The content container is hidden in onActivityCreated and shown only at
 * the end of fillData, so the fields appear only once populated. onCreate must run before
 * onActivityCreated, which uses the thread, handler and spinner built there.
 */
package com.qs2.businessmanager.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.DrawableManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.UserResponse;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

public class ProfileFragment extends Fragment implements Server.ServerResponseListener {

	/**
	 * Root container of the profile content, switched between GONE and VISIBLE around loading.
	 */
	private View view;
	private ImageView profile_picture;
	private TextView profile_name;
	private TextView profile_qs2_id;
	private TextView profile_website;
	private TextView profile_phone;
	private TextView profile_cell;
	private TextView profile_email;
	private TextView profile_total_downline;
	private TextView profile_personal_recruits;
	private TextView profile_status;
	private Button profile_back;
	private UserResponse profile;
	private ServerThread thread;
    private Handler handler;
    private SpinnerDialog loading;
    private DrawableManager DM = new DrawableManager();
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A profile handed in through setProfile before onCreate wins; otherwise the shared cache
        // is used.
        if(profile == null) profile = DataManager.getInstance().getProfile();
        
        this.thread = new ServerThread(this);
        // The handler is bound to the main thread here, so work posted to it from onServerResponse
        // may update views.
        this.handler = new Handler();
        this.loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.profile_fragment, container, false);	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        view = getView().findViewById(R.id.profile_view);
		profile_picture = (ImageView)getView().findViewById(R.id.profile_picture);
		profile_name = (TextView)getView().findViewById(R.id.profile_name);
		profile_qs2_id = (TextView)getView().findViewById(R.id.profile_qs2_id);
		profile_website = (TextView)getView().findViewById(R.id.profile_website);
		profile_phone = (TextView)getView().findViewById(R.id.profile_phone);
		profile_cell = (TextView)getView().findViewById(R.id.profile_cell);
		profile_email = (TextView)getView().findViewById(R.id.profile_email);
		profile_total_downline = (TextView)getView().findViewById(R.id.profile_total_downline);
		profile_personal_recruits = (TextView)getView().findViewById(R.id.profile_personal_recruits);
		profile_status = (TextView)getView().findViewById(R.id.profile_status);
		profile_back = (Button)getView().findViewById(R.id.profile_back);
		
		this.profile_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		this.profile_website.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(profile != null) {
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(profile.getWebsite_address()));
						startActivity(browserIntent);
					}
					catch(Exception ex) {}
				}
			}
		});
		
		this.profile_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(profile != null) {
					try {
						// ACTION_CALL dials at once rather than opening the dialer; without the
						// call permission, startActivity throws a SecurityException, which this
						// catch swallows.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+profile.getProfile().getAssociate().getPhone_daytime()));
						startActivity(callIntent);
					}
					catch(Exception ex) {}
				}
			}
		});
		
		this.profile_cell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(profile != null) {
					try {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+profile.getProfile().getAssociate().getPhone_mobile()));
						startActivity(callIntent);
					}
					catch(Exception ex) {}
				}
			}
		});
		
		this.profile_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(profile != null) {
					try {
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
						emailIntent.setType("message/rfc822");
						// EXTRA_EMAIL takes an array of recipients, so the single address is
						// wrapped in a one-element array.
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ profile.getEmail() });
						startActivity(emailIntent);
					}
					catch (Exception e) {}
				}
			}
		});
		
		// Stays hidden until fillData has populated the fields, whichever path supplies the
		// profile.
		view.setVisibility(View.GONE);
		
		if(profile == null) {
			this.loading.showDialog();
	    	ServerTask task = new ServerTask(getActivity(), ServerTaskType.UserProfile);
	        thread.enqueueRequest(task);
		}
		else {
			fillData();
		}
	}
     
	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		
		// A null reply skips parsing and only dismisses the spinner, leaving the content hidden.
		if(response != null) {
        	handler.post(new Runnable() {
                public void run() {
                	Gson gson = new Gson();
                	UserResponse profile = gson.fromJson(response, UserResponse.class);
                	// The cache is updated even when parsing yields null.
                	DataManager.getInstance().setProfile(profile);
                	if(profile!= null) {
                		profile.setThumb_url(profile.getThumb_url());
                		ProfileFragment.this.profile = profile;
                		fillData();
                		loading.hideDialog();
                	}
                	else {
                		loading.hideDialog();
                	}
                }
        	});
        }      
		else
			loading.hideDialog();
	}
	
	/**
	 * Requires profile, its nested profile and its associate to be non-null and the fragment to be
	 * attached, since getString and the view fields are used directly.
	 */
	private void fillData() {
		//setup all the data
		profile_name.setText(profile.getProfile().getDisplay_name());
		profile_qs2_id.setText(profile.getQs2_id());
		profile_website.setText(profile.getWebsite_address());
		profile_phone.setText(profile.getProfile().getAssociate().getPhone_daytime());
		profile_cell.setText(profile.getProfile().getAssociate().getPhone_mobile());
		profile_email.setText(profile.getEmail());
		// Concatenating with "" turns the count into text, so 12 becomes "12"; passing the int
		// straight to setText would be read as a string resource ID.
		profile_total_downline.setText(""+profile.getTotal_downline());
		profile_personal_recruits.setText(""+profile.getPersonal_recruits());
		profile_status.setText(profile.isActive() ? getString(R.string.profile_status_active) : getString(R.string.profile_status_inactive));
		DM.fetchDrawableOnThread(profile.getPhoto_url(), profile_picture, null);
		// Revealed last so that all the text fields appear together.
		view.setVisibility(View.VISIBLE);
	}
	
	public void setProfile(UserResponse response) {
		this.profile = response;
	}
}
