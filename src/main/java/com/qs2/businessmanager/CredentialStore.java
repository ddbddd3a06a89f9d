/*
 * Persists a UserCredentials id and token as two string keys in one SharedPreferences file. Each
 * write and each clear is applied with a single commit.
 */
package com.qs2.businessmanager;

import android.content.SharedPreferences;

import com.qs2.businessmanager.login.UserCredentials;

/* 
 * Stores the user's id and authentication token in SharedPreferences.
 */
public class CredentialStore {

	private static final String ID = "id";
	private static final String AUTHENTICATION_TOKEN = "authentication_token";
	  public SharedPreferences sp;
	
	private SharedPreferences prefs;

	public CredentialStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}
	
	public UserCredentials read() {
		// Missing keys read back as empty strings, so read never returns null; DataManager treats
		// an empty token as no saved login.
		UserCredentials bean = new UserCredentials(prefs.getString(ID, ""), prefs.getString(AUTHENTICATION_TOKEN, ""));
		return bean;
	}

	public void write(UserCredentials bean) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(ID, bean.getId());
		editor.putString(AUTHENTICATION_TOKEN, bean.getToken());
		editor.commit();
	}

	public void clearCredentials() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(ID);
		editor.remove(AUTHENTICATION_TOKEN);
		editor.commit();
	}

}
