/*
 * Gson fills the title, the two time strings and the location parts. The raw start_at stays
 * available for callers that want its text as sent, while the readable getters reformat both times
 * through one shared helper.
 */
package com.qs2.businessmanager.events_webinars;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson model of one event. start_at and end_at arrive as "yyyy-MM-ddTHH:mm..." text;
 * getStartDate and getEndDate show them readably, e.g. "Dec 20, 2026 6:30 PM".
 */
public class UpcomingEvent implements Serializable {
	@SerializedName("title")
	private String title;
	@SerializedName("start_at")
	private String start_at;
	@SerializedName("end_at")
	private String end_at;
	@SerializedName("location")
	private String location;
	@SerializedName("address")
	private String address;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("zip")
	private String zip;

	public String getTitle() {
		return title;
	}

	public String getStart_at() {
		return start_at;
	}

	public String getStartDate() {
		return readable(start_at);
	}

	public String getEndDate() {
		return readable(end_at);
	}

	public String getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * Text that does not start with a date and time is returned as it is.
	 */
	private static String readable(String timestamp) {
		// A missing time shows as empty text rather than null.
		if (timestamp == null)
			return "";
		// With a ParsePosition, parse returns null instead of throwing and ignores any text after
		// the minutes. Parsing and formatting both use the default time zone, so the clock time
		// shown is the one written, and any seconds or zone suffix are dropped.
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(timestamp, new ParsePosition(0));
		return date == null ? timestamp : new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(date);
	}
}
