/*
 * Holds one downline member's identity, two phones, city, state, email, FNA status and sponsor id.
 * It is filled by Gson from the downline reply or through the setters. updated_at keeps the
 * server's change time as text, and qs2_id and sponsor_id are strings held apart from id. The name
 * helpers match those on Contact: two display orders and a prefix test.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member below the user, as the downline reply and the downline table hold it.
 */
public class Downline implements Serializable {
	@SerializedName("id")
	private String id;
	@SerializedName("updated_at")
	private String updated_at;
	@SerializedName("first_name")
	private String first_name;
	@SerializedName("last_name")
	private String last_name;
	@SerializedName("phone_daytime")
	private String phone_daytime;
	@SerializedName("phone_mobile")
	private String phone_mobile;
	/**
	 * A missing key leaves this false, which reads the same as an unfinished FNA.
	 */
	@SerializedName("fna_complete")
	private boolean fna_complete;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("qs2_id")
	private String qs2_id;
	@SerializedName("email")
	private String email;
	@SerializedName("sponsor_id")
	private String sponsor_id;

	/**
	 * E.g. "Ann" and "Lee" give "Ann Lee"; getFullNameByLastname gives "Lee, Ann" for the same
	 * member.
	 */
	public String getFullNameByFirstname() {
		return first_name + " " + last_name;
	}

	public String getFullNameByLastname() {
		return last_name + ", " + first_name;
	}

	/**
	 * Whether the first name, the last name or the whole name begins with the given upper-case
	 * text.
	 */
	public boolean startsWith(String prefix) {
		// Only the names are upper-cased, so the caller upper-cases the prefix first. E.g. "LEE"
		// matches on the last name, while "ANN L" matches only on the full name.
		return first_name.toUpperCase().startsWith(prefix) || last_name.toUpperCase().startsWith(prefix)
				|| getFullNameByFirstname().toUpperCase().startsWith(prefix);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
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

	public String getPhone_daytime() {
		return phone_daytime;
	}

	public void setPhone_daytime(String phone_daytime) {
		this.phone_daytime = phone_daytime;
	}

	public String getPhone_mobile() {
		return phone_mobile;
	}

	public void setPhone_mobile(String phone_mobile) {
		this.phone_mobile = phone_mobile;
	}

	public boolean isFna_complete() {
		return fna_complete;
	}

	public void setFna_complete(boolean fna_complete) {
		this.fna_complete = fna_complete;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getQs2_id() {
		return qs2_id;
	}

	public void setQs2_id(String qs2_id) {
		this.qs2_id = qs2_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSponsor_id() {
		return sponsor_id;
	}

	public void setSponsor_id(String sponsor_id) {
		this.sponsor_id = sponsor_id;
	}
}
