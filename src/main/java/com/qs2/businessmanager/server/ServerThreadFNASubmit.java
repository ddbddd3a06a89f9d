/*
 * Shares ServerThread's single worker and ordering. Its overload takes a ServerTaskFNASubmit and
 * reports that task's message and sender.
 */
package com.qs2.businessmanager.server;

/**
 * Queues FNA form submissions; see ServerThread.
 */
public class ServerThreadFNASubmit extends ServerThread {

	public ServerThreadFNASubmit(Server.ServerResponseListener listener) {
		super(listener);
	}

	public void enqueueRequest(final ServerTaskFNASubmit task) {
		enqueue(task, new Runnable() {
			public void run() {
				listener.onServerResponse(task.getMessage(), task.getSender());
			}
		});
	}
}
