/*
 * Gson fills this reply by matching each JSON key to the field with the same @SerializedName, and
 * leaves any absent key at null, 0 or false. The counts are plain ints and the photo links are
 * plain strings. The nested profile carries the display name and an associate record read as a
 * Recruit.
 */
package com.qs2.businessmanager;

import com.google.gson.annotations.SerializedName;
import com.qs2.businessmanager.contact.Recruit;

/**
 * Gson model of the signed-in user's profile reply. The phones sit in the nested profile's
 * associate record.
 */
public class UserResponse {

	@SerializedName("qs2_id")
	private String qs2_id;
	@SerializedName("first_name")
	private String first_name;
	@SerializedName("last_name")
	private String last_name;
	@SerializedName("email")
	private String email;
	@SerializedName("website_address")
	private String website_address;
	@SerializedName("total_downline")
	private int total_downline;
	@SerializedName("frontline_fna")
	private int frontline_fna;
	@SerializedName("personal_recruits")
	private int personal_recruits;
	@SerializedName("active")
	private boolean active;
	@SerializedName("photo_url")
	private String photo_url;
	@SerializedName("thumb_url")
	private String thumb_url;
	@SerializedName("profile")
	private Profile profile;

	/**
	 * Built from the "profile" object; getProfile() returns null when the reply lacks that key.
	 */
	public static class Profile {
		@SerializedName("display_name")
		private String display_name;
		@SerializedName("associate")
		private Recruit associate;

		public String getDisplay_name() {
			return display_name;
		}

		public Recruit getAssociate() {
			return associate;
		}
	}

	public String getQs2_id() {
		return qs2_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	/**
	 * Joins the names with one space, e.g. "Ann" and "Lee" give "Ann Lee".
	 */
	public String getFullNameByFirstname() {
		return first_name + " " + last_name;
	}

	public String getEmail() {
		return email;
	}

	public String getWebsite_address() {
		return website_address;
	}

	public int getTotal_downline() {
		return total_downline;
	}

	public int getFrontline_fna() {
		return frontline_fna;
	}

	public int getPersonal_recruits() {
		return personal_recruits;
	}

	public boolean isActive() {
		return active;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	/**
	 * The only setter, so the thumbnail link is the one field that can be replaced after parsing.
	 */
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public Profile getProfile() {
		return profile;
	}
}
