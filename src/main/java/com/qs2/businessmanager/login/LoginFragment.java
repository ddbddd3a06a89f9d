/*
 * Presents a login dialog that cannot be cancelled. It saves the entered username and password to
 * the "user_data" preferences and queues a login task on a ServerThreadLogin. The reply comes back
 * through onServerResponse, which posts its view changes to a Handler created in onCreate. A reply
 * whose parsed UserCredentials carries a token is stored in DataManager and the preferences,
 * closes the dialog and notifies the host ActionListener. Any other reply swaps the login layout
 * for the error layout. Back and retry switch back from the error layout, while back or cancel on
 * the login layout ask the host to exit.
 */
package com.qs2.businessmanager.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qs2.businessmanager.ActionListener;
import com.qs2.businessmanager.BusinessManagerActivity;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.server.ErrorResponse;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTaskLogin;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThreadLogin;

public class LoginFragment extends DialogFragment implements Server.ServerResponseListener{
	private View loginView;
	private View errorView;
	
	private ActionListener listener;
	
	private EditText username;
	private EditText password;
	private Button submit;
	private Button clear;
	private Button cancel;
	private Button retry;
	private TextView signin;
	private TextView forgotUsername;
	private TextView forgotPassword;
	
	private ServerThreadLogin thread;
	private Handler handler;
	
	private SpinnerDialog loading;
	
	/**
	 * Static and reassigned in every onCreate, so all instances share the last preferences object
	 * assigned, and it is null until some instance has been created.
	 */
	public static SharedPreferences sp;
	
	/**
	 * Factory that takes no arguments, since the dialog needs no state before it is shown.
	 */
	public static LoginFragment showLogin(){
		LoginFragment fragment = new LoginFragment();
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(STYLE_NORMAL, android.R.style.Theme_Dialog);
		sp = this.getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
		// One worker per fragment, with this fragment passed in as the listener that receives the
		// reply.
		thread = new ServerThreadLogin(this);
		// Bound to the thread running onCreate, so the runnables posted in onServerResponse touch
		// views on that thread whichever thread delivers the reply.
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			// The host activity is used for exiting (back key and cancel) and for reporting a
			// successful login.
			this.listener = (ActionListener) activity;
		}catch(ClassCastException e){}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getString(R.string.login_title));
		// Because the dialog is not cancelable, back does not dismiss it, and the key listener
		// below decides what back does.
		setCancelable(false);
		System.out.println("11111");
		return inflater.inflate(R.layout.login_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("222222");
		
		loginView = getView().findViewById(R.id.login_layout);
		errorView = getView().findViewById(R.id.login_error_layout);
		
		username = (EditText) getView().findViewById(R.id.login_username);
		password = (EditText) getView().findViewById(R.id.login_password);
		submit = (Button) getView().findViewById(R.id.login_submit);
		clear = (Button) getView().findViewById(R.id.login_clear);
		cancel = (Button) getView().findViewById(R.id.login_cancel);
		retry = (Button) getView().findViewById(R.id.login_error_retry);
		signin = (TextView) getView().findViewById(R.id.login_register);
		forgotUsername = (TextView) getView().findViewById(R.id.login_forgot_username);
		forgotPassword = (TextView) getView().findViewById(R.id.login_forgot_password);
		// When the activity-wide flag is set, the dialog opens on the error layout instead of the
		// form.
		if(BusinessManagerActivity.changePassword == true){
			System.out.println("In condition now");
			loginView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
		      @Override
		      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        boolean handled = false;
		        // Acting only on ACTION_DOWN means one press triggers once; the ACTION_UP that
		        // follows returns false.
		        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		        	// Back on the error layout returns to the form, and back on the form asks the
		        	// host to exit.
		        	if(errorView.getVisibility() == View.VISIBLE){
		        		loginView.setVisibility(View.VISIBLE);
		        		errorView.setVisibility(View.GONE);
		        	}else{
		        		listener.shouldExit();
		        	}
		        	
		            handled = true;
		        }
		        return handled;
		      }
			
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is shown here and hidden at the end of onServerResponse.
				loading.showDialog();
				SharedPreferences.Editor edit = sp.edit();
				
				edit.putString("user_name", username.getText().toString());
				edit.putString("password", password.getText().toString());
				
				// commit writes synchronously, so the credentials are stored before the task is
				// queued.
				edit.commit();
				ServerTaskLogin task = new ServerTaskLogin(getActivity(), username.getText().toString(), password.getText().toString());
				
				// Queuing returns immediately, and the result arrives later through
				// onServerResponse.
				thread.enqueueRequest(task);
			}
		});
		
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username.setText("");
				password.setText("");
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.shouldExit();
			}
		});
		
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		forgotUsername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Only switches back to the form and does not resend; the user must submit again.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		// A null reply goes straight to the error layout.
		if(response != null)
		{
			handler.post(new Runnable() {
				@Override
				public void run() {
					try{
						// Malformed JSON throws here and lands in the catch, which shows the error
						// layout.
						UserCredentials login = new Gson().fromJson(response, UserCredentials.class);
						
						// The token is checked first, so a reply with both a token and an error
						// counts as a successful login.
						if(login.getToken() != null)
						{
							DataManager.getInstance().setCredentials(login);
							
							SharedPreferences.Editor edit = sp.edit();
							
							edit.putString("user_ID", login.getId());
							edit.putString("user_token", login.getToken());
							
							edit.commit();
							
							// The dialog is dismissed before the host is told about the login.
							dismiss();
							
							listener.onLogin();
						}
						else if(login.getError() != null)
						{
							// Reached only when there is no token but the error field is set; a
							// reply with neither leaves the form showing.
							loginView.setVisibility(View.GONE);
							errorView.setVisibility(View.VISIBLE);
						}
					}catch(Exception e){
						try{
							ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
						}catch(Exception notJson){}
						
						loginView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		else
		{
			handler.post(new Runnable() {
				@Override
				public void run() {
					loginView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				}
			});
		}
		
		// Called directly rather than inside the posted runnables, so it runs on the calling
		// thread, possibly before the view switch has run.
		loading.hideDialog();
	}
}
