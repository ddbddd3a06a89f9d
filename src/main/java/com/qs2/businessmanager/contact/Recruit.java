/*
 * Holds one recruit record as parsed by Gson. Each @SerializedName ties a field to its JSON key,
 * so a Java field can be renamed without breaking parsing as long as the annotation keeps the key.
 * The accessors only read and write the fields.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;
import com.qs2.businessmanager.server.SuccessResponse;

public class Recruit implements SuccessResponse {
	/**
	 * Kept as String; Gson also reads a JSON number here and stores its text.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("first_name")
	private String first_name;
	@SerializedName("last_name")
	private String last_name;
	@SerializedName("level")
	private String level;
	@SerializedName("qs2_id")
	private String qs2_id;
	@SerializedName("sponsor_id")
	private String sponsor_id;
	@SerializedName("sponsor_label")
	private String sponsor_label;
	/**
	 * For absent keys Gson leaves int fields at 0, the boolean at false and String fields at null.
	 */
	@SerializedName("frontline_fna")
	private int frontline_fna;
	@SerializedName("thumb_url")
	private String thumb_url;
	@SerializedName("website")
	private String website;
	@SerializedName("total_downline")
	private int total_downline;
	@SerializedName("personal_recruits")
	private int personal_recruits;
	/**
	 * The daytime and mobile numbers are separate JSON keys and may differ.
	 */
	@SerializedName("phone_daytime")
	private String phone_daytime;
	@SerializedName("phone_mobile")
	private String phone_mobile;
	/**
	 * Read from the JSON "active" key.
	 */
	@SerializedName("active")
	private boolean active;
	/**
	 * Read from the JSON "depth" key.
	 */
	@SerializedName("depth")
	private int depth;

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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getQs2_id() {
		return qs2_id;
	}

	public void setQs2_id(String qs2_id) {
		this.qs2_id = qs2_id;
	}

	public String getSponsor_id() {
		return sponsor_id;
	}

	public void setSponsor_id(String sponsor_id) {
		this.sponsor_id = sponsor_id;
	}

	public String getSponsor_label() {
		return sponsor_label;
	}

	public void setSponsor_label(String sponsor_label) {
		this.sponsor_label = sponsor_label;
	}

	public int getFrontline_fna() {
		return frontline_fna;
	}

	public void setFrontline_fna(int frontline_fna) {
		this.frontline_fna = frontline_fna;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public int getTotal_downline() {
		return total_downline;
	}

	public void setTotal_downline(int total_downline) {
		this.total_downline = total_downline;
	}

	public int getPersonal_recruits() {
		return personal_recruits;
	}

	public void setPersonal_recruits(int personal_recruits) {
		this.personal_recruits = personal_recruits;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

}
