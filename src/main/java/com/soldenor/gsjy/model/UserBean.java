/*
 * Holds one user's profile as strings. Only nickname, image and sex have setters; id is read-only,
 * and phone and registration time have neither getter nor setter here.
 */
package com.soldenor.gsjy.model;

/*
用户id	    user_id
手机号	    user_phone
昵称	    user_nickname
头像	    user_img
性别	    user_sex
注册时间	user_time
 */
public class UserBean {
	private String id;
	private String user_phone;
	private String user_nickname;
	private String user_img;
	private String user_sex;
	private String user_time;

	public String getId() {
		return id;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
}
