/*
 * Posts the given form parameters to the FNA submit path through Server.executePostRequest, which
 * adds the auth token and fills $UID, and keeps the reply in message for getMessage.
 */
package com.qs2.businessmanager.server;

import android.content.Context;

import com.qs2.businessmanager.R;

import java.util.HashMap;

public class ServerTaskFNASubmit extends Server implements Runnable {

	private ServerTaskType sender = ServerTaskType.FNASubmit;
	private String message;
	private Context context;
	private HashMap<String,String> params;
	
	
	public ServerTaskFNASubmit(Context context, HashMap<String, String> params) {
		this.context = context;
		this.params = params;
		host = context.getString(R.string.HOST);
	}
	
	
	@Override
	public void run() {
		try {
			// A failed post leaves message null; exceptions are swallowed so the thread ends
			// quietly.
			message = super.executePostRequest(context.getString(R.string.FNA_SUBMIT), params);
		} catch (Exception e) {}
	}
		
	public void setSender(ServerTaskType sender) { this.sender = sender; }
	public void setMessage(String message) { this.message = message; }
	public ServerTaskType getSender() { return sender; }
	public String getMessage() { return message; }
}
