/*
 * Holds a sponsor's id, name, phone, email and thumbnail link. The empty constructor gives Gson an
 * object to fill from a reply, while the five-argument one builds a sponsor from values already at
 * hand. Every field except thumbnail has a setter, so the thumbnail keeps its first value.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

/**
 * The member who sponsored the user or a downline member.
 */
public class Sponsor {
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("phone")
	private String phone;
	@SerializedName("email")
	private String email;
	@SerializedName("thumbnail")
	private String thumbnail;

	public Sponsor() {
	}

	public Sponsor(String id, String name, String phone, String email, String thumbnail) {
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.thumbnail = thumbnail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getThumbnail() {
		return thumbnail;
	}
}
