/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API handle and
 * registers this app's id with WeChat.
 */
package com.soldenor.gsjy.weixinpay.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付向微信注册appId
 */

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is given when the handle is created; the id is supplied to registerApp
		// instead.
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
		iwxapi.registerApp("YOUR_WX_APP_ID");
		Log.e("devuser", "sssssss");
	}	
}
