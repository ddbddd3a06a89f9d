/*
 * Callbacks the host activity implements so fragments can trigger login, credential checks or
 * exit.
 */
package com.qs2.businessmanager;

public interface ActionListener {
	public void onLogin();
	
	public void checkCredentials();
	
	public void shouldExit();
}
