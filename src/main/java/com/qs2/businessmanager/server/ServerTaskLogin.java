/*
 * Logs in by requesting the account path through Server.executeLogin, which sends Basic
 * authentication built from the given username and password, and keeps the response body in
 * message for getMessage.
 */
package com.qs2.businessmanager.server;

import android.content.Context;

import com.qs2.businessmanager.R;

public class ServerTaskLogin extends Server implements Runnable {

	private String username;
	private String password;
	private ServerTaskType sender = ServerTaskType.Login;
	private String message;
	private Context context;
	
	
	public ServerTaskLogin(Context context, String username, String password) {
		this.context = context;
		this.username = username;
		this.password = password;
		host = context.getString(R.string.HOST);
		System.out.println("In ServerTaskLogin Class Constructor");
	}
	
	@Override
	public void run() {
		try {
			// Unlike the other tasks no auth token is sent, since executeLogin builds a plain GET;
			// a null message means the request threw or got no response.
			message = super.executeLogin(context.getString(R.string.ACCOUNT), username, password);
		} catch (Exception e) {}
	}
	
	public void setSender(ServerTaskType sender) { this.sender = sender; }
	public void setMessage(String message) { this.message = message; }
	public ServerTaskType getSender() { return sender; }
	public String getMessage() { return message; }
}
