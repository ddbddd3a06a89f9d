/*
 * Runs the home screen menu: its rows come from a string resource, and a tap either swaps another
 * fragment into the tab content area, opens a web page, or requests a newsletter. Once the
 * activity exists, it asks ServerThread for any profile and associate data that DataManager lacks,
 * then shows one of two web views depending on whether a network is connected. Replies reach
 * onServerResponse, are posted through the Handler, parsed with Gson and stored in DataManager;
 * the profile counts fill rows 1 and 2 of the adapter.
 */
package com.qs2.businessmanager.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qs2.businessmanager.ActionListener;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.TabsFragment;
import com.qs2.businessmanager.UserResponse;
import com.qs2.businessmanager.contact.AssociateServicesResponse;
import com.qs2.businessmanager.contact.DownlineFragment;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.events_webinars.EventsAndWebinarsFragment;
import com.qs2.businessmanager.fna_notifications.FNADailyNotificationsFragment;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

@SuppressLint("SetJavaScriptEnabled")
public class HomeFragment extends ListFragment implements Server.ServerResponseListener{

	private HomeAdapter adapter;
	private String[] items;
	private SpinnerDialog loading;
	private Handler handler;
	private ServerThread thread;
	private ActionListener listener;
	private WebView WebUrl;
	private WebView WebUrlTwo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The row order of this array must match the switch in onListItemClick and the special
		// rows 1 and 2 in HomeAdapter.
		items = getResources().getStringArray(R.array.array_home);
		// The thread is given this fragment as its listener, so every request queued on it is
		// answered through onServerResponse.
		thread = new ServerThread(this);
		handler = new Handler();
		// The spinner is shown before each request is queued and hidden in onServerResponse.
		loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public void onAttach(Activity activity) {		
	    super.onAttach(activity);
	    // If the activity does not implement ActionListener, the exception is swallowed and
	    // listener stays null.
	    try { 
	    	listener = (ActionListener) activity;
	    } catch (ClassCastException e) { }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter is created here, before onActivityCreated runs initData, because
		// setTotalTeamMembers may call modifyIcon on it right away when the cached profile is
		// current.
		adapter = new HomeAdapter(inflater.getContext(), R.layout.home_row_list, items);
		setListAdapter(adapter);
		return inflater.inflate(R.layout.home_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		initData();

		
		WebUrlTwo = (WebView) getView().findViewById(R.id.wvUrl_two);
		WebUrl = (WebView) getView().findViewById(R.id.wvUrl);
		
		// Only one web view is visible at a time: the remote page when connected, the bundled
		// asset page otherwise.
		if (isConnectingToInternet())
		{
			WebUrl.setVisibility(View.VISIBLE);
			WebUrlTwo.setVisibility(View.GONE);
			// Set WebView Settings
			WebUrl.getSettings().setLoadWithOverviewMode(true);
			WebUrl.getSettings().setUseWideViewPort(true);
			
			// Load Online Url
			WebUrl.loadUrl("http://www.company.example/qs2_manager_scroller.php");
		}
		else
		{
			WebUrl.setVisibility(View.GONE);
			WebUrlTwo.setVisibility(View.VISIBLE);
			// Set WebView Settings
			WebUrlTwo.getSettings().setLoadWithOverviewMode(true);
			WebUrlTwo.getSettings().setUseWideViewPort(true);
			
			// Load In-App Html
			WebUrlTwo.loadUrl("file:///android_asset/nointernet.php");
		}
	}
	
	public boolean isConnectingToInternet()
	{
	    // Returns true at the first network reported as CONNECTED; it returns false when the
	    // service is null, when the network list is null, or when no entry is connected.
	    ConnectivityManager connectivity = 
	                         (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	      if (connectivity != null)
	      {
	          NetworkInfo[] info = connectivity.getAllNetworkInfo();
	          if (info != null) 
	              for (int i = 0; i < info.length; i++) 
	                  if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                  {
	                      return true;
	                  }
	      }
	          return false;  
	}
	
	
	
	/**
	 * Each of the three checks may queue its own server request and show the spinner
	 * independently.
	 */
	public void initData() {
		getTotalTeamMembers();
		getSponsorNumber();
		getUpline();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment = null;
		String tag = null;
		// Positions 0 to 3 open fragments, 4 to 6 and 8 open web pages in a browser, and 7
		// requests the newsletter; any other position does nothing.
		switch(position) {
		case 0:
			fragment = new LeaderboardFragment();
			tag = "leaderboard";
			break;
		case 1:
			fragment = new DownlineFragment();
			tag = "downline";
			((TabsFragment)getFragmentManager().findFragmentById(R.id.tabs_fragment)).clearPressed();
			((TabsFragment)getFragmentManager().findFragmentById(R.id.tabs_fragment)).tabPressed(R.id.tab_contact);
			break;
		case 2:
			fragment = new FNADailyNotificationsFragment();
			tag = "notifications";
			((TabsFragment)getFragmentManager().findFragmentById(R.id.tabs_fragment)).clearPressed();
			((TabsFragment)getFragmentManager().findFragmentById(R.id.tabs_fragment)).tabPressed(R.id.tab_tools);
			break;
		case 3:
			fragment = new EventsAndWebinarsFragment();
			tag = "events";
			((TabsFragment)getFragmentManager().findFragmentById(R.id.tabs_fragment)).clearPressed();
			((TabsFragment)getFragmentManager().findFragmentById(R.id.tabs_fragment)).tabPressed(R.id.tab_tools);
			break;
		
		case 4:
			Intent quickstart = new Intent(Intent.ACTION_VIEW);
			quickstart.setData(Uri.parse("http://www.company.example/qs2quickstart"));
			startActivity(quickstart);
			break;
			
		case 5:
			Intent leadership = new Intent(Intent.ACTION_VIEW);
			leadership.setData(Uri.parse("http://www.company.example/qs2leadership"));
			startActivity(leadership);
			break;
			
		case 6:
			Intent training = new Intent(Intent.ACTION_VIEW);
			training.setData(Uri.parse("http://www.company.example/qs2training"));
			startActivity(training);
			break;
			
		case 7:
			// The newsletter dialog appears only when the reply arrives in onServerResponse.
			loading.showDialog();
			ServerTask newsletter = new ServerTask(getActivity(), ServerTaskType.Newsletter);
			thread.enqueueRequest(newsletter);
			break;
			
		case 8:
			Intent contest = new Intent(Intent.ACTION_VIEW);
			contest.setData(Uri.parse("http://www.company.example/hawaiicontest"));
			startActivity(contest);
			break;
		}
		
		// Only the fragment cases set both values, so the transaction begun at the top is
		// committed only for positions 0 to 3.
		if (fragment != null && tag != null) {
			ft.replace(R.id.tabcontent, fragment);
			// Pushing the tag onto the back stack lets Back return to this home list.
			ft.addToBackStack(tag);
			ft.commit();
		}
	}

	@Override
	public void onServerResponse(final String response, final ServerTaskType requestType) {
		// A null reply skips parsing entirely, but the spinner is still hidden below.
		if (response != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Reply types not listed here, such as Upline, pass through the switch
						// with no effect.
						switch(requestType) {
						case UserProfile:
							UserResponse profile = new Gson().fromJson(response, UserResponse.class);
							DataManager.getInstance().setProfile(profile);
							setTotalTeamMembers();
							break;
						case Associates:
							AssociateServicesResponse associates = new Gson().fromJson(response, AssociateServicesResponse.class);
							DataManager.getInstance().setAssociates(associates);
							break;
						case Newsletter:
							NewsletterResponse newsletter = new Gson().fromJson(response, NewsletterResponse.class);
							NewsletterDialogFragment dialog = new NewsletterDialogFragment(newsletter);
							FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
							dialog.show(ft, "newsletter_dialog");
							break;
						}
					}
					catch (Exception e) {
						Log.d("Home Fragment", e.toString());
					}
				}
			});
		}
		// This runs as soon as the task is posted, before the task itself runs, and once for each
		// reply.
		loading.hideDialog();
	}
	
	/**
	 * The profile is fetched again when none is cached or when its downline total differs from the
	 * local database count. For example, a database count of 12 against a profile total of 15
	 * queues a UserProfile request; if both are 12, the cached profile is shown instead.
	 */
	private void getTotalTeamMembers() {
		QS2_DBManager db = new QS2_DBManager(getActivity());
		db.open();
		int downlineCount = db.getDownlineCount();
		db.close();
		if (DataManager.getInstance().getProfile() == null || downlineCount != DataManager.getInstance().getProfile().getTotal_downline()) {
			loading.showDialog();
			ServerTask profile = new ServerTask(getActivity(), ServerTaskType.UserProfile);
			thread.enqueueRequest(profile);
		}
		else
			setTotalTeamMembers();
	}
	
	/**
	 * Writes the two profile counts as text into the icon column of rows 1 and 2; a downline total
	 * of 15, for example, shows as "15".
	 */
	private void setTotalTeamMembers() {
		if(DataManager.getInstance().getProfile() != null) {
			adapter.modifyIcon(1, "" + DataManager.getInstance().getProfile().getTotal_downline());
			adapter.modifyIcon(2, "" + DataManager.getInstance().getProfile().getFrontline_fna());
		}
	}
	
	private void getSponsorNumber() {
		if (DataManager.getInstance().getAssociates() == null) {
			loading.showDialog();
			ServerTask associates = new ServerTask(getActivity(), ServerTaskType.Associates);
			thread.enqueueRequest(associates);
		}
	}
	
	/**
	 * This uses the same associates check as getSponsorNumber, so the Associates and Upline
	 * requests are queued together or not at all.
	 */
	private void getUpline() {
		if (DataManager.getInstance().getAssociates() == null) {
			loading.showDialog();
			ServerTask upline = new ServerTask(getActivity(), ServerTaskType.Upline);
			thread.enqueueRequest(upline);
		}
	}
	
	/**
	 * Compares network type names without regard to case, and needs WebUrl to be assigned, which
	 * happens in onActivityCreated. A connected WIFI network hides WebUrl, while any other outcome
	 * shows it.
	 */
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    
	    
	    // Set Visibility
	
	    if (haveConnectedWifi) 
	    	WebUrl.setVisibility(View.INVISIBLE);
	    else
	    	WebUrl.setVisibility(View.VISIBLE);
	    
	    
	    return haveConnectedWifi || haveConnectedMobile;
	}
}
