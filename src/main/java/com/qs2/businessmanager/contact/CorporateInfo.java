/*
 * Holds the support phone and email, filled by Gson or by the constructor. With no setters, they
 * keep the values first given.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

/**
 * The company's support phone and email in the associate services reply.
 */
public class CorporateInfo {
	@SerializedName("phone")
	private String phone;
	@SerializedName("email")
	private String email;

	public CorporateInfo(String phone, String email) {
		this.phone = phone;
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
