/*
 * A single-thread ThreadPoolExecutor with an unbounded queue runs requests in the order they are
 * given. Each queued job runs a request and then its report, so the listener sees results in that
 * same order. Subclasses add typed enqueueRequest overloads that reuse enqueue.
 */
package com.qs2.businessmanager.server;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued requests one after another on a background thread and hands each result to the
 * listener from that thread. The thread ends after a while without work and starts again with the
 * next request.
 */
public class ServerThread {

	protected final Server.ServerResponseListener listener;
	/**
	 * One core thread and at most one thread. The 30 seconds is the idle time before that thread
	 * ends, which allowCoreThreadTimeOut permits.
	 */
	private final ThreadPoolExecutor queue = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public ServerThread(Server.ServerResponseListener listener) {
		this.listener = listener;
		queue.allowCoreThreadTimeOut(true);
	}

	public void enqueueRequest(final ServerTask task) {
		enqueue(task, new Runnable() {
			public void run() {
				listener.onServerResponse(task.getMessage(), task.getSender());
			}
		});
	}

	/**
	 * Queues the request, then the step that reports its result.
	 */
	protected void enqueue(final Runnable request, final Runnable respond) {
		queue.execute(new Runnable() {
			public void run() {
				request.run();
				respond.run();
			}
		});
	}
}
