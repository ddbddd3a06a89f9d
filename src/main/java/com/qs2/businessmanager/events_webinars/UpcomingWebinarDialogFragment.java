/*
 * Info dialog for one upcoming webinar. It fills the base dialog's title from the webinar, hides
 * the call button and relabels the open button. It offers three ways to act on the webinar link:
 * open it in a browser, send it by SMS, or email it. The webinar is carried in the fragment
 * arguments, so the no-argument constructor plus onAttach still restores it when the framework
 * recreates the dialog.
 */
package com.qs2.businessmanager.events_webinars;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.InfoDialogFragment;
import com.qs2.businessmanager.R;

public class UpcomingWebinarDialogFragment extends InfoDialogFragment 
{
    private UpcomingWebinar webinar;
    
    public UpcomingWebinarDialogFragment() { }
    
    /**
     * Keeps the webinar in the arguments, where onAttach reads it, also when the framework makes
     * the dialog again.
     */
    public UpcomingWebinarDialogFragment(UpcomingWebinar webinar)
    {
        super();
        
        this.webinar = webinar;
        Bundle args = new Bundle();
        args.putSerializable("webinar", webinar);
        setArguments(args);
    }
    
    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        // Always reloads from the arguments rather than trusting the field, since a recreated
        // instance only has the arguments.
        webinar = (UpcomingWebinar) getArguments().getSerializable("webinar");
        
        dialogTitle = webinar.getTitle();
        // Empty SMS number and email recipient leave the addressee to be chosen in the SMS or mail
        // app.
        smsNumber = "";
        emailTo = "";
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // Runs after the base class has set up its views, so call and open are available to change
        // here.
        call.setVisibility(View.GONE);
        open.setText(R.string.text_open);
    }
    
    public void open() 
    {
        // Any failure, such as no app able to handle the link, is caught so the tap does nothing
        // instead of crashing.
        try 
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(webinar.getLink()));
            startActivity(browserIntent);
        } 
        catch (Exception e)
        {
        }
    }

    public void msg() 
    {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        // The message text is the title, a newline, then the link.
        smsIntent.putExtra("sms_body", webinar.getTitle() + '\n' + webinar.getLink());
        
        startActivity(smsIntent);
    }

    public void email() 
    {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the choice of handlers to email apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, webinar.getTitle());
        // The signature is read from the profile held by DataManager: full name, mobile phone,
        // email and website, each on its own line.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
                "Here is the url for the " + webinar.getTitle() + " webinar. " + "If you have " +
                        "any questions regarding registration feel free to contact me anytime.\n\n" +
                        webinar.getLink() + "\n\nRegards,\n" + 
                        DataManager.getInstance().getProfile().getFullNameByFirstname() + "\n" +
                        DataManager.getInstance().getProfile().getProfile().getAssociate().getPhone_mobile()
                        + "\n" + DataManager.getInstance().getProfile().getEmail() + "\n" +
                        DataManager.getInstance().getProfile().getWebsite_address());
        startActivity(emailIntent);
    }
}
