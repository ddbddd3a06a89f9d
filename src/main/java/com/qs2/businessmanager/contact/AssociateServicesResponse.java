/*
 * Gson model of the associate-services reply: an id, corporate info, the sponsor and a list of
 * corporate contacts. AssociateServicesFragment also passes it to and from QS2_DBManager as the
 * cached copy.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssociateServicesResponse {

	@SerializedName("id")
	private String id;
	
	@SerializedName("corporate_info")
	private CorporateInfo corporate_info;
	
	@SerializedName("sponsor")
	private Sponsor sponsor;
	
	/**
	 * This is null when the key is missing from the JSON. fillInfo iterates over it directly.
	 */
	@SerializedName("corporate_contacts")
	private List<CorporateContact> corporate_contacts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CorporateInfo getCorporate_info() {
		return corporate_info;
	}

	public void setCorporate_info(CorporateInfo corporate_info) {
		this.corporate_info = corporate_info;
	}

	public Sponsor getSponsor() {
		return sponsor;
	}

	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	public List<CorporateContact> getCorporate_contacts() {
		return corporate_contacts;
	}

	public void setCorporate_contacts(List<CorporateContact> corporate_contacts) {
		this.corporate_contacts = corporate_contacts;
	}
}
