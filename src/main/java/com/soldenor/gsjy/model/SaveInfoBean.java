/*
 * Carries one parking-space car storage record as a mutable bean: each field is written by its
 * setter and read back by its getter, with no validation, conversion or shared state. Most fields
 * are strings, including time, state and score values, so any parsing or formatting is left to
 * callers. The two coordinates are the only numeric fields.
 */
package com.soldenor.gsjy.model;

/*用于车位存车*/
public class SaveInfoBean {
	/**
	 * The record key is kept as a string and stays null until setId is called.
	 */
	private String id;
	//用户id
	private String save_userid;
	//修理厂id
	private String save_garageid;
	//车牌号
	private String save_num;
	//车辆停放位置
	private String save_address;
	//车辆状态
	private String save_state;
	//车辆存车时间
	private String save_time;
	//存车、取车订单
	private String save_order;
	//留言
	private String save_text;
	//电话
	private String save_phone;
	//经纬度
	private double save_al;
	/**
	 * Like save_al, this is a primitive double, so both read 0.0 rather than null when never set.
	 * Callers cannot tell that apart from a real zero coordinate.
	 */
	private double save_ol;
	//预约时间
	private String save_ask;
	//存取车状态
	private String save_hisstate;
	//对服务打分
	private String save_talk;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSave_userid() {
		return save_userid;
	}
	public void setSave_userid(String save_userid) {
		this.save_userid = save_userid;
	}
	public String getSave_garageid() {
		return save_garageid;
	}
	public void setSave_garageid(String save_garageid) {
		this.save_garageid = save_garageid;
	}
	public String getSave_num() {
		return save_num;
	}
	public void setSave_num(String save_num) {
		this.save_num = save_num;
	}
	public String getSave_address() {
		return save_address;
	}
	public void setSave_address(String save_address) {
		this.save_address = save_address;
	}
	public String getSave_state() {
		return save_state;
	}
	public void setSave_state(String save_state) {
		this.save_state = save_state;
	}
	public String getSave_time() {
		return save_time;
	}
	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}
	public String getSave_order() {
		return save_order;
	}
	public void setSave_order(String save_order) {
		this.save_order = save_order;
	}
	public String getSave_text() {
		return save_text;
	}
	public void setSave_text(String save_text) {
		this.save_text = save_text;
	}
	public String getSave_phone() {
		return save_phone;
	}
	public void setSave_phone(String save_phone) {
		this.save_phone = save_phone;
	}
	public double getSave_al() {
		return save_al;
	}
	/**
	 * Stores the value as given, with no range check on the coordinate.
	 */
	public void setSave_al(double save_al) {
		this.save_al = save_al;
	}
	public double getSave_ol() {
		return save_ol;
	}
	public void setSave_ol(double save_ol) {
		this.save_ol = save_ol;
	}
	public String getSave_ask() {
		return save_ask;
	}
	public void setSave_ask(String save_ask) {
		this.save_ask = save_ask;
	}
	public String getSave_hisstate() {
		return save_hisstate;
	}
	public void setSave_hisstate(String save_hisstate) {
		// Any string is accepted here, including null or empty, and getSave_talk returns it
		// unchanged.
		this.save_hisstate = save_hisstate;
	}
	public String getSave_talk() {
		return save_talk;
	}
	public void setSave_talk(String save_talk) {
		this.save_talk = save_talk;
	}
}
