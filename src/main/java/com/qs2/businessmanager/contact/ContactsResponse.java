/*
 * Gson model of a contacts reply: the list of contacts plus two counts, total_count and
 * scoped_count.
 */
package com.qs2.businessmanager.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactsResponse {

	@SerializedName("contacts")
	private List<Contact> contacts;
	
	/**
	 * Gson leaves an int field at 0 when its key is missing from the JSON.
	 */
	@SerializedName("total_count")
	private int total_count;
	
	@SerializedName("scoped_count")
	private int scoped_count;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public int getScoped_count() {
		return scoped_count;
	}

	public void setScoped_count(int scoped_count) {
		this.scoped_count = scoped_count;
	}
}
