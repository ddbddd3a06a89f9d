/*
 * Holds the list Gson reads from the "downline" key and the "report_date" text, each null when its
 * key is absent.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the downline reply: the members that changed, and the server time the reply
 * stands for, which the next request sends back as api_updated_at.
 */
public class DownlineResponse {
	@SerializedName("downline")
	private List<Downline> downline;

	@SerializedName("report_date")
	private String report_date;

	public List<Downline> getDownline() {
		return downline;
	}

	public String getReport_date() {
		return report_date;
	}
}
