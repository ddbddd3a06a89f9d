/*
 * Holds a webinar's title, raw start_at text and link. All three are strings that Gson leaves null
 * when absent, and there are no setters.
 */
package com.qs2.businessmanager.events_webinars;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one webinar; link is the page where it is held.
 */
public class UpcomingWebinar implements Serializable {
	@SerializedName("title")
	private String title;
	@SerializedName("start_at")
	private String start_at;
	@SerializedName("link")
	private String link;

	public String getTitle() {
		return title;
	}

	public String getStart_at() {
		return start_at;
	}

	public String getLink() {
		return link;
	}
}
