/*
 * Holds the id, name parts, phone and email of one such member, filled by Gson from the reply's
 * fna_children list. Serializable lets the whole record pass as one object, and each field has a
 * plain getter and setter.
 */
package com.qs2.businessmanager.fna_notifications;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A downline member whose FNA is not complete yet, as the FNA notifications reply lists it.
 */
public class FNAChildren implements Serializable {
	/**
	 * Same JSON key name as on UserResponse and Downline.
	 */
	@SerializedName("qs2_id")
	private String qs2_id;
	@SerializedName("first_name")
	private String first_name;
	@SerializedName("last_name")
	private String last_name;
	@SerializedName("phone")
	private String phone;
	@SerializedName("email")
	private String email;

	public String getQs2_id() {
		return qs2_id;
	}

	public void setQs2_id(String qs2_id) {
		this.qs2_id = qs2_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
