/*
 * Holds one campus store record as a serializable bean of string fields, filled and read through
 * setters and getters that do no checking. The member count and join time are stored as text, so
 * callers parse them if they need numbers or dates.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

/*加校园店信息*/
public class StoresBean implements Serializable{
	//id
	private String id;
	//店名
	private String maket_name;
	//介绍
	private String maket_text;
	//类型
	private String maket_type;
	//图片
	private String maket_img;
	//加入时间
	private String maket_time;
	//会员人数
	private String maket_count;
	/**
	 * Returns the member count as stored text, which is null until setMaket_count is called.
	 */
	public String getMaket_count() {
		return maket_count;
	}
	public void setMaket_count(String maket_count) {
		this.maket_count = maket_count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMaket_img() {
		return maket_img;
	}
	public void setMaket_img(String maket_img) {
		this.maket_img = maket_img;
	}
	public String getMaket_name() {
		return maket_name;
	}
	public void setMaket_name(String maket_name) {
		this.maket_name = maket_name;
	}
	public String getMaket_text() {
		return maket_text;
	}
	public void setMaket_text(String maket_text) {
		this.maket_text = maket_text;
	}
	public String getMaket_time() {
		return maket_time;
	}
	public void setMaket_time(String maket_time) {
		this.maket_time = maket_time;
	}
	public String getMaket_type() {
		return maket_type;
	}
	public void setMaket_type(String maket_type) {
		this.maket_type = maket_type;
	}
}
