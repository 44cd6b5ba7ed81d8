package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (made by WXAPIFactory). There is no WeChat app: sendReq() answers a
 * PayReq itself by starting the app's WXPayEntryActivity, whose handleIntent() hands onResp the answer.
 */
public interface IWXAPI {

	/** Records the app id; returns true. */
	boolean registerApp(String appId);

	/** Starts com.soldenor.gsjy.wxapi.WXPayEntryActivity with the answer; false for anything but a PayReq. */
	boolean sendReq(BaseReq req);

	/** Calls handler.onResp synchronously when the intent carries an answer from sendReq; else returns false. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
