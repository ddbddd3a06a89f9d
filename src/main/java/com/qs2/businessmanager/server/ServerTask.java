/*
 * Fetches one kind of server data on whatever thread runs it: a constructor stores the task type,
 * host and optional id or parameters, run() maps the type to a path string resource, substitutes
 * the id for $UID and calls Server.executeRequest, and the caller reads the reply with getMessage
 * after run has finished.
 */
package com.qs2.businessmanager.server;

import android.content.Context;

import com.qs2.businessmanager.R;

import java.util.HashMap;

public class ServerTask extends Server implements Runnable {

	/**
	 * Set only by the second constructor; when null, the $UID left in the path is filled later by
	 * executeRequest with the logged-in user's ID.
	 */
	private String id;
	private ServerTaskType sender;
	private String message;
	private Context context;
	/**
	 * Extra query parameters; null from the first two constructors means only the auth token is
	 * sent.
	 */
	private HashMap<String,String> params;
	
	
	public ServerTask(Context context, ServerTaskType task) {
		sender = task;
		this.context = context;
		host = context.getString(R.string.HOST);
		params = null;
	}
	
	public ServerTask(Context context, ServerTaskType task, String id) {
		sender = task;
		this.context = context;
		this.id = id;
		host = context.getString(R.string.HOST);
		params = null;
	}
	
	public ServerTask(Context context, ServerTaskType task, HashMap<String, String> params) {
		sender = task;
		this.context = context;
		host = context.getString(R.string.HOST);
		this.params = params;
	}
	
	@Override
	public void run() {
		try {
			String serverTask;
			// Login and FNASubmit fall through to default, so run returns without a request and
			// message stays null.
			switch (sender) {
			case Contacts: 
				serverTask = context.getString(R.string.CONTACTS);
                break;
			case UserProfile:
				serverTask = context.getString(R.string.USER);
				break;
			case Associates:
				System.out.println("ServerTask. case Associates");
				serverTask = context.getString(R.string.ASSOCIATE);
				break;
			case Upline:
				System.out.println("ServerTask. case Upline");
				serverTask = context.getString(R.string.UPLINE);
				break;
			case Downline:
				serverTask = context.getString(R.string.DOWNLINE);
                break;
			case Events:
				serverTask = context.getString(R.string.EVENTS);
                break;
			case Webinars:
				serverTask = context.getString(R.string.WEBINARS);
                break;
			case Leaderboard:
				serverTask = context.getString(R.string.LEADERBOARD);
                break;
			case Newsletter:
				serverTask = context.getString(R.string.NEWSLETTERS);
                break;
			case FNA:
				serverTask = context.getString(R.string.FNA);
				break;
			default:
				return;
			}
			
			if(id != null)
				serverTask = serverTask.replaceAll("\\$UID", id);
				
			
			// execute catches its own errors and returns null, so a failed request leaves message
			// null; any other exception is swallowed and leaves it unchanged.
			message = super.executeRequest(serverTask, params);
		} catch (Exception e) {}
	}
		
	public void setSender(ServerTaskType sender) { this.sender = sender; }
	public void setMessage(String message) { this.message = message; }
	public ServerTaskType getSender() { return sender; }
	public String getMessage() { return message; }
}
