/*
 * Hosts the app's screens and drives login. On creation it points DataManager at the credentials
 * preferences, reads a saved user name, password, id and token from the user_data preferences, and
 * calls checkCredentials. With no stored token it shows the login dialog. With a token, it either
 * opens the home fragment directly or, when a name and password are saved, logs in again through
 * ServerThreadLogin and waits for onServerResponse. That callback compares the returned id and
 * token with the saved ones to reuse the session, reopen the login dialog, or wipe the previous
 * user's data before adopting the new credentials.
 */
package com.qs2.businessmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.home.HomeFragment;
import com.qs2.businessmanager.login.LoginFragment;
import com.qs2.businessmanager.login.UserCredentials;
import com.qs2.businessmanager.server.ErrorResponse;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTaskLogin;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThreadLogin;

public class BusinessManagerActivity extends FragmentActivity  implements ActionListener, Server.ServerResponseListener{

	private ServerThreadLogin thread;   
	private Handler handler;  
	private SpinnerDialog loading; 
	/**
	 * Static flag visible to other classes; it is set whenever a re-login fails or returns no
	 * token, and reset to false by the drawer's logout.
	 */
	public static boolean changePassword=false;
	private BottomFragment slider;
	public String UserPassword;
	public String userID;
	public String userToken;
	public String userName;
	public SharedPreferences sp;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
       
        // Must run before checkCredentials, because DataManager builds its CredentialStore from
        // these preferences to find the stored token.
        DataManager.getInstance().setSharedPreferences(getSharedPreferences(getString(R.string.CREDENTIALS_FILE), Context.MODE_PRIVATE));
        // Saved login fields live in a separate user_data file; any of the four may be null if it
        // was never stored.
        sp=getSharedPreferences("user_data", Context.MODE_PRIVATE);
        userName=sp.getString("user_name", null);
		UserPassword=sp.getString("password", null);
		userID = sp.getString("user_ID", null);
		userToken=sp.getString("user_token", null);
		
		System.out.println("From Shared Pref: username : "+userName);
		System.out.println("From Shared Pref: UserPassword set : "+(UserPassword != null));
		System.out.println("From Shared Pref: userID : "+userID);
		System.out.println("From Shared Pref: userToken set : "+(userToken != null));
        
        checkCredentials();
        slider = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
    } 
    
    /**
     * Removes only the four saved login fields; the credentials file, timestamp and database are
     * left untouched.
     */
    public void clear(){
  	    sp=getSharedPreferences("user_data", Context.MODE_PRIVATE);
  	    SharedPreferences.Editor edit = sp.edit();
  	    edit.remove("user_name");
  	    edit.remove("password");
  	    edit.remove("user_ID");
  	    edit.remove("user_token");
  	    edit.commit();
  	}

	/**
	 * Menu toggles the drawer. Back first closes an open drawer; with an empty back stack it asks
	 * before exiting instead of letting the system finish the activity; otherwise default handling
	 * pops the stack.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
        boolean handled=true;
        FragmentManager fm=getSupportFragmentManager();
        if (keyCode == KeyEvent.KEYCODE_MENU) {
        	slider.togleSlider();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(slider.closeSlider()){
        		return handled;
        	}else if(fm.getBackStackEntryCount()==0){
        		shouldExit();
        		return handled;
        	}else{
        		handled= super.onKeyDown(keyCode, event);
        	}
        }else{
        	handled=super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
	//To check user credentials
	@Override
	public void checkCredentials(){
				// With no stored token, the login dialog is pushed on the back stack after
				// removing any login dialog already shown.
				if(DataManager.getInstance().getCredentials()==null){
					System.out.println("in method: credential==null");
					 FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
				        if (prev != null) {
				            ft.remove(prev);
				        }
				        ft.addToBackStack(null);
				        LoginFragment.showLogin().show(ft, "dialog");
				}else{
					
					System.out.println("in method: credential!=null  ELSE");
					
		            // The thread, handler and spinner are created only on this branch, so
		            // onServerResponse relies on checkCredentials having taken it first.
		            thread = new ServerThreadLogin(this);
		            handler = new Handler();
		            loading = new SpinnerDialog(this);
		            
							if(userName == null || UserPassword ==null){//if userName and Password don't exist in shared preferences then open Home with the stored credentials
								System.out.println("calling onLogin()");
								onLogin();
							}else{//if userName and Password exist in shared preferences then log in again with them
								System.out.println("in userNmae & password!=null");
								loading.showDialog();
								// The task is given this activity, which implements
								// Server.ServerResponseListener.
								ServerTaskLogin task = new ServerTaskLogin(this, userName, UserPassword);
				            	thread.enqueueRequest(task);
							}
							
							
					
				}
	}

	@Override
	public void onLogin(){
		// Acts only when the layout contains the tabcontent container; an existing home fragment
		// is refreshed with initData instead of adding a second one under the same tag.
		if (findViewById(R.id.tabcontent) != null) {
			// Create new fragment and transaction
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        	Fragment prev = getSupportFragmentManager().findFragmentByTag("home");
        	if(prev != null){
        		HomeFragment home = (HomeFragment) prev;
        		home.initData();
        	}else{
        		HomeFragment home = new HomeFragment();
        		// Add the fragment to the activity
        		ft.add(R.id.tabcontent, home, "home");
        		ft.commit();
        	}
		}
	}

	@Override
	public void shouldExit() {
		// OK finishes the activity; Cancel only dismisses the dialog and leaves the app running.
		AlertDialog.Builder exit=new AlertDialog.Builder(this)
		
		.setTitle(R.string.login_title_exit)
		.setMessage(R.string.login_msg_exit)
		.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BusinessManagerActivity.this.finish();
				
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				
			}
		});
		exit.show();
		
	
		
	}
	
	
	@Override
	public void onServerResponse(final String response, final ServerTaskType requestType) 
    {
		 // The parsing and fragment work run inside handler.post, on the thread that created
		 // handler in checkCredentials; a null response instead reopens login directly on the
		 // calling thread.
		 if (response != null) 
		 {          
		   handler.post(new Runnable()
           {
				               
			 @Override
			 public void run()
			 {
			   
				 try 
				 {
					 System.out.println("in onServerResponse in BusinessManagerActivity");
					 UserCredentials login = new Gson().fromJson(response, UserCredentials.class);
						System.out.println("server uID: "+login.getId());
						System.out.println("server nToken set : "+(login.getToken() != null));
						// A response without a token is treated as a failed login: changePassword
						// is flagged and the login dialog reopens.
						if(login.getToken() != null){
							System.out.println("login.getToken() != null");
							// Cases: same id and same token reuse the session; same id with a new
							// token reopens login; a different id is a new user, so the previous
							// user's data is wiped first. If userID or userToken was never saved,
							// equals throws and the catch below opens login.
							if(userID.equals(login.getId()) && userToken.equals(login.getToken())){
								System.out.println("Local ID and Token ==Server ID and Token");
										DataManager.getInstance().setCredentials(login);
										onLogin();
							} else if(userID.equals(login.getId()) && !userToken.equals(login.getToken()))
							{
									System.out.println("Local ID and Token ELSE Server ID and Token");
									openLoginDialog();
							}else{
									System.out.println("Local ID and Token != Server ID and Token");
									System.out.println("So delete previous credentials,DB tables etc");
									DataManager.getInstance().removeCredentials();
									
									SharedPreferences.Editor	timestampEditor=DataManager.getInstance().getSharedPreferences().edit();
									timestampEditor.remove("downline_timestamp");
									timestampEditor.commit();
									
									// Clears every key in user_data, not just the four login keys
									// that clear() removes.
									SharedPreferences.Editor edit=sp.edit();
									edit.clear();
									edit.commit();
									
									QS2_DBManager db=new QS2_DBManager(BusinessManagerActivity.this);
									try{
										db.open();
										db.clear();
									}finally{
										db.close();
									}
									
									// Stored only after the wipe, so the removeCredentials call
									// above cannot erase the new session.
									DataManager.getInstance().setCredentials(login);
									onLogin();
							}
						}else{
							System.out.println("Passrod change :");
							changePassword=true;
							openLoginDialog();
						}
					} 
				 catch (Exception e) 
				 {
					// Any parse or comparison failure is handled as a failed login.
					System.out.println("Local ID and Token EXCEPTION Server ID and Token");
					System.out.println("Open login dialog");
					changePassword=true;
					try{
						ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
					}catch(Exception notJson){}
					openLoginDialog();
				  
				  
				 }
				 
			 }
              
           });   
		 }
		 else{
			 System.out.println("last else:");
			 changePassword=true;
			 openLoginDialog();
		 }
		 // hideDialog runs as soon as the callback returns, without waiting for the posted
		 // Runnable to finish.
		 loading.hideDialog();   
	}   
	
	/**
	 * Repeats the no-token branch of checkCredentials: it replaces any existing "dialog" fragment
	 * and adds the transaction to the back stack, so Back dismisses the dialog.
	 */
	public  void openLoginDialog(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        LoginFragment.showLogin().show(ft, "dialog");
	}


}
