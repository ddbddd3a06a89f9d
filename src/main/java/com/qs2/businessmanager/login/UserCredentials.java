/*
 * Gson fills id, error, and the token from the "authentication_token" key; the constructor builds
 * the id and token pair with error left null.
 */
package com.qs2.businessmanager.login;

import com.google.gson.annotations.SerializedName;

/**
 * The user's id and authentication token, as the ACCOUNT reply gives them and CredentialStore
 * keeps them. A refused login carries only error.
 */
public class UserCredentials {
	@SerializedName("id")
	private String id;
	/**
	 * The annotation, not the field name, ties this field to the reply key.
	 */
	@SerializedName("authentication_token")
	private String token;
	@SerializedName("error")
	private String error;

	public UserCredentials(String id, String token) {
		this.id = id;
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getError() {
		return error;
	}
}
