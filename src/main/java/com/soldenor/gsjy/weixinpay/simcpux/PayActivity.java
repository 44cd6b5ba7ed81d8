/*
 * Builds and sends a WeChat Pay request from an order number, first storing type and order id in
 * static fields for later use. onCreate registers the app id, fills a PayReq with partner id,
 * nonce, timestamp and package, signs those fields with MD5, and sends it. The class is a plain
 * object, not an Activity, and onCreate is an ordinary method.
 */
package com.soldenor.gsjy.weixinpay.simcpux;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 微信支付: 发出支付请求, 结果由 wxapi.WXPayEntryActivity 按 type 和 orderid 处理
 */
public class PayActivity {
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
	private static final String API_KEY = "YOUR_WX_API_KEY";

	/**
	 * Static and process-wide, so each new payment overwrites the previous type and order id.
	 */
	public static int type;
	public static String orderid;

	public void onCreate(Activity ctx, String orderNum, String price, int type, String orderId) {
		PayActivity.type = type;
		PayActivity.orderid = orderId;
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, APP_ID);
		api.registerApp(APP_ID);

		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		// 没有统一下单的服务端, 预支付单号用订单号
		req.prepayId = orderNum;
		// nonceStr is a random number below one billion, and timeStamp is whole seconds since the
		// epoch.
		req.nonceStr = String.valueOf(new Random().nextInt(1000000000));
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// 签名: 参数按名字排序, 加上密钥, MD5 大写
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + API_KEY).toUpperCase();
		req.extData = orderNum;
		api.sendReq(req);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// Each digest byte is masked to 0..255 and written as two lowercase hex digits,
				// giving a 32-character string that the caller upper-cases.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
