/*
 * Holds one contact's name, email, phone, postal address, comment and map position, filled by Gson
 * from the contacts reply or through the setters. Besides plain accessors, it builds display names
 * in two orders and tests a search prefix against them. It also compares contacts by first name,
 * last name or state for sorting. Serializable lets a whole contact pass as one object through
 * Java serialization.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the user's own contacts, as the contacts reply and the contacts table hold it.
 */
public class Contact implements Serializable {
	@SerializedName("id")
	private String id;
	@SerializedName("first_name")
	private String first_name;
	@SerializedName("last_name")
	private String last_name;
	@SerializedName("email")
	private String email;
	@SerializedName("phone")
	private String phone;
	@SerializedName("address")
	private String address;
	@SerializedName("address2")
	private String address2;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("zip")
	private String zip;
	@SerializedName("comment")
	private String comment;
	/**
	 * Doubles default to 0.0 when the reply omits them, so a missing position reads as 0, 0.
	 */
	@SerializedName("longitude")
	private double longitude;
	@SerializedName("latitude")
	private double latitude;

	/**
	 * E.g. "Ann" and "Lee" give "Ann Lee"; the last-name form below gives "Lee, Ann".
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
		// Only the names are upper-cased here, so the caller must upper-case the prefix first. The
		// third test matches a query with a space, e.g. "ANN L" against "ANN LEE".
		return first_name.toUpperCase().startsWith(prefix) || last_name.toUpperCase().startsWith(prefix)
				|| getFullNameByFirstname().toUpperCase().startsWith(prefix);
	}

	/**
	 * String.compareTo orders by character code, so case counts, e.g. "Zoe" sorts before "adam".
	 * The sign of the result gives the order.
	 */
	public int compareByFirstname(Contact other) {
		return first_name.compareTo(other.first_name);
	}

	public int compareByLastname(Contact other) {
		return last_name.compareTo(other.last_name);
	}

	/**
	 * Same ordering by character code, applied to state.
	 */
	public int compareByState(Contact other) {
		return state.compareTo(other.state);
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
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

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
