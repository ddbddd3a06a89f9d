/*
 * Holds a name, email and phone together, set once in the constructor; only the name can be read
 * back.
 */
package com.qs2.businessmanager;

/**
 * A name with the email and phone to reach it, gathered from contacts and downline alike.
 */
public class SimpleContact {
	private String name;
	private String email;
	private String phone;

	public SimpleContact(String name, String email, String phone) {
		this.name = name;
		this.email = email;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}
}
