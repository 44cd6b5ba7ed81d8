/*
 * Holds one order row joined with the goods it refers to: the vorder_ fields describe the order
 * and the value_ fields describe the item, so one object can carry both. It implements
 * Serializable, and every field is a String, so instances can go through Java serialization.
 * Quantities, prices and points are kept as text, so any arithmetic on them needs parsing by the
 * caller.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class ScoreBean implements Serializable{
	/**
	 * The order key is kept as a string and stays null until setId runs.
	 */
	private String id;
	//用户id
	private String vorder_userid;
	//商品名称
	private String vorder_value;
	//数量
	private String vorder_num;
	//单价
	private String vorder_price;
	//下单时间
	private String vorder_time;
	//订单号
	private String vorder_cord;
	//状态
	private String vorder_state;
	//收货地址
	private String vorder_address;
	//联系方式
	private String vorder_phone;
	//商品id
	private String vorder_valueid;
	//用户名
	private String vorder_username;
	//名称
	private String value_name;
	//简介
	private String value_value;
	//商品图片
	private String value_img;
	//积分
	private String value_price;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVorder_userid() {
		return vorder_userid;
	}
	public void setVorder_userid(String vorder_userid) {
		this.vorder_userid = vorder_userid;
	}
	public String getVorder_value() {
		return vorder_value;
	}
	public void setVorder_value(String vorder_value) {
		this.vorder_value = vorder_value;
	}
	public String getVorder_num() {
		return vorder_num;
	}
	public void setVorder_num(String vorder_num) {
		this.vorder_num = vorder_num;
	}
	/**
	 * Returned as stored text, so a total is the caller's job: for example, "2" for the number and
	 * "15" here parse to 2 and 15, giving 30.
	 */
	public String getVorder_price() {
		return vorder_price;
	}
	public void setVorder_price(String vorder_price) {
		this.vorder_price = vorder_price;
	}
	public String getVorder_time() {
		return vorder_time;
	}
	public void setVorder_time(String vorder_time) {
		this.vorder_time = vorder_time;
	}
	public String getVorder_cord() {
		return vorder_cord;
	}
	public void setVorder_cord(String vorder_cord) {
		this.vorder_cord = vorder_cord;
	}
	public String getVorder_state() {
		return vorder_state;
	}
	public void setVorder_state(String vorder_state) {
		this.vorder_state = vorder_state;
	}
	public String getVorder_address() {
		return vorder_address;
	}
	public void setVorder_address(String vorder_address) {
		this.vorder_address = vorder_address;
	}
	public String getVorder_phone() {
		return vorder_phone;
	}
	public void setVorder_phone(String vorder_phone) {
		this.vorder_phone = vorder_phone;
	}
	public String getVorder_valueid() {
		return vorder_valueid;
	}
	public void setVorder_valueid(String vorder_valueid) {
		// Links the order to a goods record whose details sit in the value_ fields of this same
		// object. Nothing here checks that the two agree.
		this.vorder_valueid = vorder_valueid;
	}
	public String getVorder_username() {
		return vorder_username;
	}
	public void setVorder_username(String vorder_username) {
		this.vorder_username = vorder_username;
	}
	public String getValue_name() {
		return value_name;
	}
	public void setValue_name(String value_name) {
		this.value_name = value_name;
	}
	public String getValue_value() {
		return value_value;
	}
	public void setValue_value(String value_value) {
		this.value_value = value_value;
	}
	public String getValue_img() {
		return value_img;
	}
	public void setValue_img(String value_img) {
		this.value_img = value_img;
	}
	/**
	 * Kept as text like the order price, and the setter accepts null or empty strings.
	 */
	public String getValue_price() {
		return value_price;
	}
	public void setValue_price(String value_price) {
		this.value_price = value_price;
	}
}
