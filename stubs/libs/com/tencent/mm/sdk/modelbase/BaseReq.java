package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: a request sent with IWXAPI.sendReq().
 */
public abstract class BaseReq {

	public String transaction;
	public String openId;

	public abstract int getType();
}
