/*
 * Builds a dimmed dialog with a transparent window background from a layout and wires its six
 * buttons in onActivityCreated. The open button swaps the host activity's tab content for an
 * upline detail screen and then closes the dialog. The call, phone, text and email buttons each
 * start another activity through an intent built from a subclass-supplied string, and the dialog
 * stays open afterwards. The close button only dismisses the dialog.
 */
package com.qs2.businessmanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qs2.businessmanager.contact.CorporateContactUpline;
import com.qs2.businessmanager.contact.UplineDetailFragment;

/**
 * Dialog offering ways to reach an upline contact. Subclasses fill the protected contact, title,
 * number and address fields. The title is read in onActivityCreated and the others when their
 * button is pressed, so all must be set before the dialog shows.
 */
public abstract class InfoDialogFragmentUpline extends DialogFragment {
	protected String dialogTitle;
	/**
	 * Each of these four strings is joined to a URI prefix or put in an extra when its button is
	 * pressed; a null one becomes the text "null" through concatenation, e.g. "tel:null".
	 */
	protected String callNumber;
	protected String smsNumber;
	protected String emailTo;
	protected String phoneTo;
	
	protected View line;
	protected TextView title;
	protected Button open;
	protected Button close;
	/**
	 * Passed unchanged to UplineDetailFragment.setUpline when the open button is pressed.
	 */
	protected CorporateContactUpline contact;
	
	protected Button call;
	protected Button msg;
	protected Button email;
	protected Button phone;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a system title bar, the layout's own title TextView is the only heading.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.info_dialog_fragment_upline, container, false);
    
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// Set dialog window
    	WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added two lines
        // below; 0.7 darkens the screen behind the dialog strongly but not fully.
        lp.dimAmount = 0.7f;
    	getDialog().getWindow().setAttributes(lp);
    	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	// The transparent window background lets the layout's own background and edges show in
    	// place of the theme's dialog frame.
    	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	getDialog().setCanceledOnTouchOutside(true);
        
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        line = getView().findViewById(R.id.fna_daily_notifications_line);
        title = (TextView) getView().findViewById(R.id.fna_daily_notifications_dialog_title);
        // dialogTitle is copied once, so changes made after this point are not shown.
        title.setText(dialogTitle);
        
        // Set buttons
        open = (Button) getView().findViewById(R.id.fna_daily_notifications_open);
        open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
				// Dismissing after open() removes the dialog once the detail screen has been
				// queued in; the other action buttons leave the dialog showing.
				dismiss();
			}
		});
        
        call = (Button) getView().findViewById(R.id.fna_daily_notifications_call);
        call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});
        
        msg = (Button) getView().findViewById(R.id.fna_daily_notifications_txt);
        msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msg();
			}
		});
        
        email = (Button) getView().findViewById(R.id.fna_daily_notifications_email);
        email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				email();
			}
		});
        
        phone = (Button) getView().findViewById(R.id.fna_daily_notifications_phone);
        phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone();
			}
		});
        
        close = (Button) getView().findViewById(R.id.fna_daily_notifications_close);
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    
    /**
     * Puts a new detail fragment holding the contact into R.id.tabcontent and records the change
     * on the back stack as "downline_detail", so Back returns to the previous tab content. This
     * runs before dismiss(), while getActivity() is still attached.
     */
    public void open(){ 
    	UplineDetailFragment fragment = new UplineDetailFragment();
    	 System.out.println("33");
    	fragment.setUpline(contact);
    	 System.out.println("44");
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.tabcontent, fragment);
		 System.out.println("55");
		ft.addToBackStack("downline_detail");
		 System.out.println("66");
		ft.commit();	 
    }
    
    public void call(){  
    	// ACTION_CALL places the call at once without first showing the dialer; e.g. callNumber
    	// "5551234" gives the URI "tel:5551234".
    	Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+callNumber)); 
		startActivity(callIntent);
    }
    
    public void phone(){  
    	// Same as call() except that it uses phoneTo, so the two buttons can reach different
    	// numbers.
    	Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+phoneTo));  
		startActivity(callIntent);
	}
    
    public void msg()
	{
		// Opens a messaging screen for the "sms:" URI with smsNumber as the recipient.
		Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);    
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.setData(Uri.parse("sms:" + smsNumber));
		startActivity(smsIntent);
	}
    
    public void email()
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
      // The message/rfc822 type makes the system offer apps that handle email; EXTRA_EMAIL needs
      // an array, so the single address is wrapped in one.
      emailIntent.setType("message/rfc822");
      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailTo});
      startActivity(emailIntent);
	}
}
