/*
 * Provides a bottom sliding drawer whose buttons dial a conference line, open a web presentation,
 * call the sponsor from cached associate data, or log out. The host activity is captured as an
 * ActionListener in onAttach, and the buttons are wired in onActivityCreated, once the view
 * exists. Every handler first closes the drawer. Logout then wipes stored credentials, the
 * downline timestamp and the local database, and asks the listener to recheck credentials, which
 * now finds no token and shows the login dialog.
 */
package com.qs2.businessmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.tools.SlidingDrawerImpl;

public class BottomFragment extends Fragment
{
private SlidingDrawerImpl slider;

	private Button logout;
	private Button callSponsor;
	private Button presentation;
	private Button conferenceCall;

	

	private ActionListener listener;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		
		try
		{
			// An activity that does not implement ActionListener leaves listener null, and the
			// logout handler depends on it being set.
			listener = (ActionListener) activity;
		}
		catch (ClassCastException e)
		{

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.bottom_fragment, container, false);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here rather than in onCreateView because getView() only returns the
		// inflated layout after onCreateView has returned.
		slider = (SlidingDrawerImpl) this.getView().findViewById(R.id.slider);

		conferenceCall = (Button) this.getView().findViewById(R.id.slider_conference);
		conferenceCall.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				closeSlider();
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:1-555-010-0000,000000"));
				startActivity(callIntent);
			}
		});


		presentation = (Button) this.getView().findViewById(R.id.slider_presentation);
		presentation.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				closeSlider();
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.company.example/presentation"));
				startActivity(intent);
			}
		});


		callSponsor = (Button) this.getView().findViewById(R.id.slider_call);
		callSponsor.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				closeSlider();
				// Associates exist only after they have been loaded into DataManager; until then
				// this tap only closes the drawer.
				if(DataManager.getInstance().getAssociates()!=null){
					String tel=DataManager.getInstance().getAssociates().getSponsor().getPhone();
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+tel));
					startActivity(callIntent);	
				}
				
				
			}
		});


		logout = (Button) this.getView().findViewById(R.id.slider_logout);
		logout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				closeSlider();
				// Besides clearing the stored id and token, this drops the cached profile and
				// associate data, so the next user starts with nothing from this one.
				DataManager.getInstance().removeCredentials();
				SharedPreferences.Editor	timestampEditor=DataManager.getInstance().getSharedPreferences().edit();
				timestampEditor.remove("downline_timestamp");
				timestampEditor.commit();
				QS2_DBManager db=new QS2_DBManager(getActivity());
				// The finally block closes the database even if open or clear throws.
				try{
					db.open();
					db.clear();
				}finally{
					db.close();
				}
				BusinessManagerActivity.changePassword=false;
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so no
				// screen from the old session stays reachable by Back.
				getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				listener.checkCredentials();
			}
		});
	}
	public void togleSlider()
	{
		slider.animateToggle();
	}

	/**
	 * Returns whether the drawer was open before the call, so the Back key consumes the press only
	 * when it actually closed the drawer.
	 */
	public boolean closeSlider()
	{
		boolean opened = slider.isOpened();
		
		if (opened)
		{
			slider.animateClose();
		}
		
		return opened;
	}
}
