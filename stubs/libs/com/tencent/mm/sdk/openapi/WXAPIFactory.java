package com.tencent.mm.sdk.openapi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (billing). Payments answer "cancelled by the user" (errCode -2) unless a
 * test has called setPaidForTests(true); then they answer paid (errCode 0). The app never calls it.
 * handleIntent answers only the intents that sendReq started (each carries a token kept here), once each.
 */
public class WXAPIFactory {

	static final String ENTRY_ACTIVITY = "com.soldenor.gsjy.wxapi.WXPayEntryActivity";
	static final String EXTRA_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";
	static final String EXTRA_TOKEN = "_wxapi_standin_token";

	private static volatile String registeredAppId;
	private static volatile boolean paid;
	private static final Set<String> sentTokens = Collections.synchronizedSet(new HashSet<String>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	/** The app id last given to registerApp(), or null. */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	/** For tests only: true makes later payments succeed, false (the default) makes them cancelled. */
	public static void setPaidForTests(boolean paidForTests) {
		paid = paidForTests;
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private final String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			// Always true; the real registerApp returns false when WeChat is not installed.
			registeredAppId = appId != null ? appId : this.appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq payReq = (PayReq) req;
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), ENTRY_ACTIVITY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, req.getType());
			// Nothing in the PayReq is checked, so a wrong sign or prepayId still gets an answer,
			// where real WeChat rejects it.
			intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			intent.putExtra(EXTRA_ERR_STR, paid ? null : "用户取消");
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
			intent.putExtra(EXTRA_EXT_DATA, payReq.extData);
			String token = UUID.randomUUID().toString();
			sentTokens.add(token);
			intent.putExtra(EXTRA_TOKEN, token);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5
					|| !sentTokens.remove(intent.getStringExtra(EXTRA_TOKEN))) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}
}
