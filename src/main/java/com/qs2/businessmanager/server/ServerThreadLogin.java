/*
 * Shares ServerThread's single worker and ordering. Its overload takes a ServerTaskLogin and
 * reports that task's message and sender.
 */
package com.qs2.businessmanager.server;

/**
 * Queues login requests; see ServerThread.
 */
public class ServerThreadLogin extends ServerThread {

	public ServerThreadLogin(Server.ServerResponseListener listener) {
		super(listener);
	}

	public void enqueueRequest(final ServerTaskLogin task) {
		enqueue(task, new Runnable() {
			public void run() {
				listener.onServerResponse(task.getMessage(), task.getSender());
			}
		});
	}
}
