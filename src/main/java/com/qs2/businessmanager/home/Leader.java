/*
 * Holds a leader's display name, avatar link, level and state as strings, filled by Gson and
 * exposed through read-only getters.
 */
package com.qs2.businessmanager.home;

import com.google.gson.annotations.SerializedName;

/**
 * One member on a leaderboard, with the total the board is ranked by.
 */
public class Leader {
	@SerializedName("display_name")
	private String display_name;
	@SerializedName("avatar")
	private String avatar;
	@SerializedName("level")
	private String level;
	@SerializedName("state")
	private String state;
	/**
	 * An int, so a missing total reads as 0.
	 */
	@SerializedName("total")
	private int total;

	public String getDisplay_name() {
		return display_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getLevel() {
		return level;
	}

	public String getState() {
		return state;
	}

	public int getTotal() {
		return total;
	}
}
