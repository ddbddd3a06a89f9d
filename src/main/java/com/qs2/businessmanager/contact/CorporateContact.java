/*
 * Holds one executive's name, title, phone, email and two image links, photo and thumb. Each field
 * is filled by Gson from the key of the same name or set through its setter. All fields are
 * strings and stay null when the reply leaves them out.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

/**
 * A member of the corporate executive team in the associate services reply.
 */
public class CorporateContact {
	@SerializedName("name")
	private String name;
	@SerializedName("title")
	private String title;
	@SerializedName("phone")
	private String phone;
	@SerializedName("email")
	private String email;
	@SerializedName("photo")
	private String photo;
	@SerializedName("thumb")
	private String thumb;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
