/*
 * Gson reads the leaderboard reply into this type: an id, start and end strings, and five lists of
 * Leader entries, one per category. LeaderboardFragment chooses among the lists by dropdown index.
 */
package com.qs2.businessmanager.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaderboardResponse {
	
	/**
	 * Each SerializedName key matches its field name, so JSON keys map one to one onto these
	 * fields.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("start_at")
	private String start_at;
	@SerializedName("end_at")
	private String end_at;
	/**
	 * Index 0 in LeaderboardFragment reads this list; qbase, qbase_1, qbase_6 and qbase_total
	 * follow as indices 1 to 4.
	 */
	@SerializedName("personal")
	private List<Leader> personal;
	@SerializedName("qbase")
	private List<Leader> qbase;
	@SerializedName("qbase_1")
	private List<Leader> qbase_1;
	@SerializedName("qbase_6")
	private List<Leader> qbase_6;
	/**
	 * A key absent from the JSON leaves its field null.
	 */
	@SerializedName("qbase_total")
	private List<Leader> qbase_total;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStart_at() {
		return start_at;
	}
	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}
	public String getEnd_at() {
		return end_at;
	}
	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}
	public List<Leader> getPersonal() {
		return personal;
	}
	public void setPersonal(List<Leader> personal) {
		this.personal = personal;
	}
	public List<Leader> getQbase() {
		return qbase;
	}
	public void setQbase(List<Leader> qbase) {
		this.qbase = qbase;
	}
	public List<Leader> getQbase_1() {
		return qbase_1;
	}
	public void setQbase_1(List<Leader> qbase_1) {
		this.qbase_1 = qbase_1;
	}
	public List<Leader> getQbase_6() {
		return qbase_6;
	}
	public void setQbase_6(List<Leader> qbase_6) {
		this.qbase_6 = qbase_6;
	}
	public List<Leader> getQbase_total() {
		return qbase_total;
	}
	public void setQbase_total(List<Leader> qbase_total) {
		this.qbase_total = qbase_total;
	}
}
