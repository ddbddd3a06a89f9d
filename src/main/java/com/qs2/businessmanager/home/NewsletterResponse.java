/*
 * Holds the "current_newsletter" text, null when absent. Serializable lets the reply pass as one
 * object.
 */
package com.qs2.businessmanager.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the newsletter reply: the link to the current issue.
 */
public class NewsletterResponse implements Serializable {
	@SerializedName("current_newsletter")
	private String current_newsletter;

	public String getCurrent_newsletter() {
		return current_newsletter;
	}
}
