/*
 * Holds the server's answer when a downline download is queued rather than returned. Gson fills
 * each field from the JSON key named in its SerializedName, and absent keys leave null or 0.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

public class DownlineQueue {
	/**
	 * DownlineFragment shows this number as the count of contacts remaining while it polls.
	 */
	@SerializedName("downline_size")
	private long downline_size;
	
	@SerializedName("job_id")
	private String job_id;
	
	@SerializedName("queued_at")
	private String queued_at;
	
	@SerializedName("time_to_live")
	private long time_to_live;

	public long getDownline_size() {
		return downline_size;
	}

	public void setDownline_size(long downline_size) {
		this.downline_size = downline_size;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getQueued_at() {
		return queued_at;
	}

	public void setQueued_at(String queued_at) {
		this.queued_at = queued_at;
	}

	public long getTime_to_live() {
		return time_to_live;
	}

	public void setTime_to_live(long time_to_live) {
		this.time_to_live = time_to_live;
	}
	
}
