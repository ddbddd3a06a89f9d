/*
 * Shows a dimmed, title-less dialog whose buttons call, text or email the values a subclass sets,
 * or run the subclass's own open action. A subclass fills dialogTitle, callNumber, smsNumber and
 * emailTo before the dialog is shown. onSaveInstanceState packs those four into one string array
 * under "info", and onCreate unpacks them in the same order. onCreateView only inflates the
 * layout; onActivityCreated then styles the window and wires each button to its method.
 */
package com.qs2.businessmanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog offering ways to reach a person or share an item. Subclasses fill the protected title,
 * number and address fields before the dialog shows, and say what open() does.
 */
public abstract class InfoDialogFragment extends DialogFragment {
	/**
	 * These four fields sit at indexes 0 to 3 of the saved "info" array, so their order must stay
	 * the same in both the save and the restore.
	 */
	protected String dialogTitle;
	protected String callNumber;
	protected String smsNumber;
	protected String emailTo;
	
	protected View line;
	protected TextView title;
	protected Button open;
	protected Button close;
	
	protected Button call;
	protected Button msg;
	protected Button email;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No-title style, so the layout's own title view is the only heading.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // A dialog made again, as after a rotation, gets back what its subclass filled in.
        if (savedInstanceState != null) {
        	// onSaveInstanceState always writes this array, so any state this fragment saved has
        	// all four entries, though some may be null.
        	String[] info = savedInstanceState.getStringArray("info");
        	dialogTitle = info[0];
        	callNumber = info[1];
        	smsNumber = info[2];
        	emailTo = info[3];
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putStringArray("info", new String[] { dialogTitle, callNumber, smsNumber, emailTo });
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info_dialog_fragment, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// The dialog and its view both exist by this callback. A dimAmount of 0.7, on the 0-to-1
    	// scale, darkens the screen behind fairly strongly.
    	WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.dimAmount = 0.7f;
    	getDialog().getWindow().setAttributes(lp);
    	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	// A transparent window background lets the layout draw its own shape instead of the
    	// theme's frame.
    	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	getDialog().setCanceledOnTouchOutside(true);
        
        line = getView().findViewById(R.id.fna_daily_notifications_line);
        title = (TextView) getView().findViewById(R.id.fna_daily_notifications_dialog_title);
        // dialogTitle must be set or restored before this point, because a later change to the
        // field does not reach the shown title.
        title.setText(dialogTitle);
        
        // Only Open and Close dismiss the dialog.
        open = (Button) getView().findViewById(R.id.fna_daily_notifications_open);
        open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open() runs before dismiss(), while the fragment is still attached.
				open();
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
        
        close = (Button) getView().findViewById(R.id.fna_daily_notifications_close);
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    
    /**
     * Called by the Open button just before the dialog closes. Each subclass decides what opening
     * does.
     */
    public abstract void open();
    
    public void call(){  
    	// ACTION_CALL dials at once without showing the dialer, which Android allows only with the
    	// CALL_PHONE permission.
    	Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+callNumber)); 
		startActivity(callIntent);
    }
    
    public void msg()
	{
		// ACTION_VIEW on an sms: URI opens a messaging app addressed to smsNumber, with no message
		// body set.
		Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("sms:" + smsNumber));
		startActivity(smsIntent);
	}
    
    public void email()
	{
		// The message/rfc822 type asks for apps that handle email. EXTRA_EMAIL takes an array,
		// here holding only emailTo, and no subject or body is set.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailTo});
		startActivity(emailIntent);
	}
}
