/*
 * Holds one delivery address owned by a user, linked through useradd_userid, as a plain bean of
 * string fields. Its getters and setters store and return values unchanged.
 */
package com.soldenor.gsjy.model;

/*用户收货地址*/
public class UserAddBean {
	private String id;
	//用户ID
	private String useradd_userid;
	//用户名
	private String useradd_name;
	//电话
	private String useradd_phone;
	//地址
	private String useradd_address;
	//状态
	private String useradd_state;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUseradd_userid() {
		return useradd_userid;
	}
	public void setUseradd_userid(String useradd_userid) {
		this.useradd_userid = useradd_userid;
	}
	public String getUseradd_name() {
		return useradd_name;
	}
	public void setUseradd_name(String useradd_name) {
		this.useradd_name = useradd_name;
	}
	public String getUseradd_phone() {
		return useradd_phone;
	}
	public void setUseradd_phone(String useradd_phone) {
		this.useradd_phone = useradd_phone;
	}
	public String getUseradd_address() {
		return useradd_address;
	}
	public void setUseradd_address(String useradd_address) {
		this.useradd_address = useradd_address;
	}
	/**
	 * The state is free text with no allowed set enforced here, so any meaning given to its values
	 * lives in the code that reads it.
	 */
	public String getUseradd_state() {
		return useradd_state;
	}
	public void setUseradd_state(String useradd_state) {
		this.useradd_state = useradd_state;
	}
}
