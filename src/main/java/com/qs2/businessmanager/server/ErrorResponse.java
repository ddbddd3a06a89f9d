/*
 * Holds the text Gson reads from the reply's "error" key.
 */
package com.qs2.businessmanager.server;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the server's error reply.
 */
public class ErrorResponse {
	@SerializedName("error")
	private String error;
}
