/*
 * Shows the membership screen, with a back button and a join button that opens the user's
 * registration page in a browser. The profile comes from setProfile, else from the DataManager
 * cache in onCreate, else from a UserProfile request queued on a ServerThread once the view
 * exists. onCreate must run before onActivityCreated, because it builds the thread, handler and
 * spinner that the request path uses. The server reply is parsed on the handler's thread, cached
 * back into DataManager and stored here.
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

import com.google.gson.Gson;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.UserResponse;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

public class MembershipFragment extends Fragment implements Server.ServerResponseListener {

	private View view;
	private Button profile_back;
	private Button join;
	private UserResponse profile;
	private ServerThread thread;
    private Handler handler;
    private SpinnerDialog loading;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A profile passed in through setProfile before onCreate takes precedence; the shared
        // cache is read only when none was given.
        if(profile == null) profile = DataManager.getInstance().getProfile();
        
        this.thread = new ServerThread(this);
        // Handler() binds to the thread running onCreate, which is the main thread, so runnables
        // posted from onServerResponse may touch the dialog and views.
        this.handler = new Handler();
        this.loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.tools_membership_fragment, container, false);	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
		profile_back = (Button)getView().findViewById(R.id.membership_back);
		join = (Button)getView().findViewById(R.id.tools_membership_join);
		
		this.profile_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		this.join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(profile != null) {
					try {
						// The register path is appended directly to the stored website address;
						// any exception while starting the browser, such as no app to handle the
						// URI, is swallowed.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(profile.getWebsite_address()+"/account/register"));
						startActivity(browserIntent);
					}
					catch(Exception ex) {}
				}
			}
		});
		
		// The spinner stays up until onServerResponse hides it, on every branch the reply can
		// take.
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
		
		if(response != null) {
        	handler.post(new Runnable() {
                public void run() {
                	Gson gson = new Gson();
                	UserResponse profile = gson.fromJson(response, UserResponse.class);
                	// The cache is updated even when parsing yields null.
                	DataManager.getInstance().setProfile(profile);
                	if(profile!= null) {
                		profile.setThumb_url(profile.getThumb_url());
                		MembershipFragment.this.profile = profile;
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
	
	private void fillData() {
	}
	
	public void setProfile(UserResponse response) {
		this.profile = response;
	}
}
