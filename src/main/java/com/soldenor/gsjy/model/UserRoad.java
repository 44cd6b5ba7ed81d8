/*
 * Holds one saved route for a user, with start and end points and an on/off state, as a bean of
 * string fields. Its setters and getters pass values through unchanged.
 */
package com.soldenor.gsjy.model;

/*记录用户常去路线*/
public class UserRoad {
	private String id;
	//用户id
	private String userroad_userid;
	//起点
	private String userroad_fadd;
	//终点
	private String userroad_tadd;
	//开启状态
	private String userroad_state;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserroad_userid() {
		return userroad_userid;
	}
	public void setUserroad_userid(String userroad_userid) {
		this.userroad_userid = userroad_userid;
	}
	public String getUserroad_fadd() {
		return userroad_fadd;
	}
	public void setUserroad_fadd(String userroad_fadd) {
		this.userroad_fadd = userroad_fadd;
	}
	public String getUserroad_tadd() {
		return userroad_tadd;
	}
	public void setUserroad_tadd(String userroad_tadd) {
		this.userroad_tadd = userroad_tadd;
	}
	public String getUserroad_state() {
		return userroad_state;
	}
	/**
	 * Any string is accepted for the state, so callers define and check which values count as
	 * switched on.
	 */
	public void setUserroad_state(String userroad_state) {
		this.userroad_state = userroad_state;
	}
}
