/*
 * Holds process-wide session state: the credentials preferences, the logged-in user's id and
 * token, and cached profile and associate responses. Credentials are read lazily from
 * CredentialStore on first request and then kept in memory. setCredentials and removeCredentials
 * update both the store and the cache, and removal also drops the cached profile and associates.
 * setSharedPreferences must be called before any credential method, since each one builds a
 * CredentialStore from that preferences object.
 */
package com.qs2.businessmanager;

import android.content.SharedPreferences;

import com.qs2.businessmanager.contact.AssociateServicesResponse;
import com.qs2.businessmanager.contact.AssociateServicesResponseUpline;
import com.qs2.businessmanager.login.UserCredentials;

public class DataManager{
    private static DataManager DATA = new DataManager();
    
    private SharedPreferences prefs;
    private UserCredentials credentials;
    private UserResponse profile;
    private AssociateServicesResponse associates;
    private AssociateServicesResponseUpline associatesUpline;
   
    public static DataManager getInstance(){
        if (DATA ==null) {
            DATA = new DataManager();
        }
        return DATA ;
    }
    
    // LOGIN / CREDENTIAL METHODS 
    public void setSharedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public UserCredentials getCredentials() {
        if (credentials != null) {
            return credentials;
        } else {
            CredentialStore credentialStore = new CredentialStore(prefs);
            UserCredentials tmp = credentialStore.read();
            
            if (tmp != null) {
                // An empty token, which read returns when nothing is stored, leaves credentials
                // null, so callers see null and show login. A non-empty token is cached, so later
                // calls skip the preferences read.
                if (tmp.getToken().equals("")) {
                    credentials = null;
                } else {
                    credentials = tmp;
                }
            }
            
            return this.credentials;
        }
    }
    
    public void setCredentials(UserCredentials credentials) {
        CredentialStore credentialStore = new CredentialStore(prefs);
        // Written to preferences before caching, so the token survives an app restart.
        credentialStore.write(credentials);
        this.credentials = credentials;
    }
    
    public void removeCredentials() {
        CredentialStore credentialStore = new CredentialStore(prefs);
        credentialStore.clearCredentials();
        
        credentials=null;
        profile=null;
        associates=null;
        associatesUpline=null;
    }
    
    
    // QUERY PROFILE METHODS
    
    public UserResponse getProfile() {
        return profile;
    }
    
    public void setProfile(UserResponse profile) {
        this.profile = profile;
    }
    
    public AssociateServicesResponse getAssociates() {
        return associates;
    }
    
    public AssociateServicesResponseUpline getAssociatesUpline() {
        return associatesUpline;
    }
    
    public void setAssociatesUpline(AssociateServicesResponseUpline associatesUpline) {
        this.associatesUpline = associatesUpline;
    }
    
    public void setAssociates(AssociateServicesResponse associates) {
        this.associates = associates;
    }
    
   
    
    
}
