/*
 * Holds one sponsor-chain member's id, name parts, two phones, email and thumbnail link, filled by
 * Gson from the upline reply. The daytime and mobile phones come in under separate keys and are
 * kept separate; nothing here chooses between them. Every field is a string that stays null when
 * its key is absent, and each has a plain getter and setter.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

/**
 * One member of the user's sponsor chain in the upline reply.
 */
public class CorporateContactUpline {
	@SerializedName("id")
	private String id;
	@SerializedName("first_name")
	private String first_name;
	@SerializedName("last_name")
	private String last_name;
	@SerializedName("phone_daytime")
	private String phone_daytime;
	@SerializedName("email")
	private String email;
	@SerializedName("phone_mobile")
	private String phone_mobile;
	@SerializedName("thumbnail")
	private String thumbnail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone_mobile() {
		return phone_mobile;
	}

	public void setPhone_mobile(String phone_mobile) {
		this.phone_mobile = phone_mobile;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
