/*
 * Shows the business-overview presentation screen, whose buttons go back, open the recorded
 * presentation in a browser, share its link by SMS or email, or open the upcoming-events screen.
 * Sharing is delegated to other apps through intents. The email signature is read from the profile
 * cached in DataManager when the button is tapped. Upcoming events replaces this screen on the
 * back stack, so popping the stack returns here.
 */
package com.qs2.businessmanager.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.events_webinars.UpcomingEventsFragment;

public class VideoFragment extends Fragment {

	private Button back;
	private Button video;
	private Button text;
	private Button email;
	private Button upcoming;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.tools_video_fragment, container, false);	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     
        back = (Button)getView().findViewById(R.id.tools_video_back);
        back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		video = (Button)getView().findViewById(R.id.tools_video_button);
		video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the presentation address to whichever app handles web URIs.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.presentations.example/recordedbop.php"));
				startActivity(browserIntent);
			}
		});
		
		text = (Button)getView().findViewById(R.id.tools_video_sms);
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			    // This type together with the sms_body extra opens a messaging app with the link
			    // prefilled and no recipient chosen.
			    smsIntent.setType("vnd.android-dir/mms-sms");
			    smsIntent.putExtra("sms_body","Here is a link to the QS2 Business Overview Presentation - http://www.presentations.example/recordedbop.php");
			    startActivity(smsIntent);
			}
		});
		
		email = (Button)getView().findViewById(R.id.tools_video_email);
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
				// message/rfc822 limits the chooser to email apps; subject and body are prefilled,
				// and recipients are left for the user.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Link to QS2 Business Opportunity Presentation");
				// The signature is full name, mobile phone, email and website, one per line; the
				// cached profile and its associate must be loaded, since the chain is dereferenced
				// without null checks.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Here is a Link to the QS2 Business Opportunity Presentation. If you have any questions feel free to contact me any time.\n\n"+
					"http://www.presentations.example/recordedbop.php \n\nRegards,\n\n\n" +
					DataManager.getInstance().getProfile().getFullNameByFirstname()+"\n"+
					DataManager.getInstance().getProfile().getProfile().getAssociate().getPhone_mobile()+"\n"+
					DataManager.getInstance().getProfile().getEmail()+"\n"+
					DataManager.getInstance().getProfile().getWebsite_address()); 
				startActivity(emailIntent);
			}
		});
		
		upcoming = (Button)getView().findViewById(R.id.tools_video_view_upcoming_events);
		upcoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				UpcomingEventsFragment fragment = new UpcomingEventsFragment();
				// Replacing tabcontent under the back-stack name "upcoming_events" lets
				// popBackStack bring this screen back.
				ft.replace(R.id.tabcontent, fragment);
				ft.addToBackStack("upcoming_events");
				ft.commit();
			}
		});
	}
}
