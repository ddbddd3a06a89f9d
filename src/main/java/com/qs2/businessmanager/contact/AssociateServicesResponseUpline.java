/*
 * Gson model of the upline reply: a single list of contacts read from the "upline" key.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssociateServicesResponseUpline {

	@SerializedName("upline")
	private List<CorporateContactUpline> upline;

	public List<CorporateContactUpline> getUpline() {
		return upline;
	}

	public void setUpline(List<CorporateContactUpline> upline) {
		this.upline = upline;
	}
	
}
