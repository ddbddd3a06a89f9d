/*
 * Holds the list Gson reads from the "fna_children" key. It is null, not empty, when the key is
 * absent.
 */
package com.qs2.businessmanager.fna_notifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the FNA notifications reply.
 */
public class FNANotificationResponse {
	@SerializedName("fna_children")
	private List<FNAChildren> fna_children;

	public List<FNAChildren> getFna_children() {
		return fna_children;
	}
}
