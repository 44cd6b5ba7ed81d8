/*
 * Receives WeChat's payment result after the user pays, and on success tells the backend to mark
 * the order paid and refreshes the screen that started the payment. onCreate and onNewIntent both
 * hand the incoming intent to the WeChat API, which calls back onReq or onResp. onResp reads the
 * static PayActivity.type and PayActivity.orderid to pick the backend endpoint and state field. If
 * the server answers with result "success", it then updates a static instance of the originating
 * activity. A toast reports the outcome and the activity finishes.
 */
package com.soldenor.gsjy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.OrderDetailsActivity;
import com.soldenor.gsjy.activity.OrderGoodScoreInfoActivity;
import com.soldenor.gsjy.activity.OrderGoodsInfoActivity;
import com.soldenor.gsjy.activity.PaymentActivity;
import com.soldenor.gsjy.activity.RescueInfoActivity;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.weixinpay.simcpux.PayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果回调页面
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate; onNewIntent uses it without a null check, so it depends on onCreate
	 * having run first for this instance.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		Log.d("devuser", "onReq, onCreate = ");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Passes the launching intent to the SDK, which parses it and calls back onReq or onResp
		// on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new result rather than the
		// one that first launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
		Log.d("devuser", "onReq, onNewIntent = ");
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("devuser", "onReq, errCode = " + req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("devuser", "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付的响应类型
		if (resp.getType() == 5) {
			// The code is compared as a string against 0, -1 and -2; any other error code matches
			// no branch, so no toast appears and the activity is left open.
			String code = String.valueOf(resp.errCode);
			if (code.equals("0")) {
				// PayActivity.type, set before payment, picks the request: 10 and 11 send
				// save_state to UPDATESTATE, 1 and 4 send order_state to ORDERUPSTATE, 2 and 3
				// send vorder_state to VORDERUPSTATE; any other value sends nothing.
				if (PayActivity.type == 10) {

					FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("mid", PayActivity.orderid);
					params.put("save_state", "已支付");

					// The request is asynchronous, so finish() below runs before this callback and
					// the callback may update screens after this activity is gone; only onSuccess
					// is overridden, so a failed request changes nothing on screen.
					fh.get(ConstantUtils.UPDATESTATE,
							params, new AjaxCallBack<Object>() {
								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									try {
										JSONObject json = new JSONObject(t.toString());
										String result = json.getString("result");
										if ("success".equals(result)) {
											// Needs PaymentActivity.paymentActivity to hold a live
											// instance; the button is relabelled, made unclickable
											// and recoloured so it no longer accepts taps.
											PaymentActivity.paymentActivity.btn_order.setText("已支付");
											PaymentActivity.paymentActivity.btn_order
													.setClickable(false);
											PaymentActivity.paymentActivity.btn_order
													.setBackgroundColor(getResources().getColor(
															R.color.border_blue));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				} else if (PayActivity.type == 11) {
					FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("mid", PayActivity.orderid);
					params.put("save_state", "已支付");

					fh.get(ConstantUtils.UPDATESTATE,
							params, new AjaxCallBack<Object>() {
								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									try {
										JSONObject json = new JSONObject(t.toString());
										String result = json.getString("result");
										if ("success".equals(result)) {
											// Reloads the static rescue-info screen so it shows
											// the new state.
											RescueInfoActivity.rescueInfoActivity.initData();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("mid", PayActivity.orderid);
					// Types 1 and 4 use the same endpoint and value but refresh different screens:
					// 1 closes the order details screen, 4 reloads the goods list.
					if (PayActivity.type == 1) {
						params.put("order_state", "待发货");
						fh.get(ConstantUtils.ORDERUPSTATE,
								params, new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject json = new JSONObject(t.toString());
											String result = json.getString("result");
											if ("success".equals(result)) {
												OrderDetailsActivity.orderDetailsActivity.close();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} else if (PayActivity.type == 2) {
						// Types 2 and 3 share VORDERUPSTATE; 2 finishes the order details screen
						// and 3 reloads the score-goods list.
						params.put("vorder_state", "待发货");
						fh.get(ConstantUtils.VORDERUPSTATE,
								params, new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject json = new JSONObject(t.toString());
											String result = json.getString("result");
											if ("success".equals(result)) {
												OrderDetailsActivity.orderDetailsActivity.finish();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} else if (PayActivity.type == 3) {
						params.put("vorder_state", "待发货");
						fh.get(ConstantUtils.VORDERUPSTATE,
								params, new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject json = new JSONObject(t.toString());
											String result = json.getString("result");
											if ("success".equals(result)) {
												// After reloading, tv_qb is set blue and the other
												// four labels black, resetting the highlighted tab
												// to tv_qb.
												OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity
														.initData();
												OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity.tv_qb
														.setTextColor(getResources().getColor(
																R.color.text_blue));
												OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity.tv_ywc
														.setTextColor(getResources().getColor(
																R.color.text_black));
												OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity.tv_yfh
														.setTextColor(getResources().getColor(
																R.color.text_black));
												OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity.tv_dfh
														.setTextColor(getResources().getColor(
																R.color.text_black));
												OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity.tv_dfk
														.setTextColor(getResources().getColor(
																R.color.text_black));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} else if (PayActivity.type == 4) {
						params.put("order_state", "待发货");
						fh.get(ConstantUtils.ORDERUPSTATE,
								params, new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject json = new JSONObject(t.toString());
											String result = json.getString("result");
											if ("success".equals(result)) {
												// Same tab reset as the score-goods branch, applied
												// to OrderGoodsInfoActivity's labels.
												OrderGoodsInfoActivity.orderGoodsInfoActivity.initData();
												OrderGoodsInfoActivity.orderGoodsInfoActivity.tv_qb
														.setTextColor(getResources().getColor(
																R.color.text_blue));
												OrderGoodsInfoActivity.orderGoodsInfoActivity.tv_ywc
														.setTextColor(getResources().getColor(
																R.color.text_black));
												OrderGoodsInfoActivity.orderGoodsInfoActivity.tv_yfh
														.setTextColor(getResources().getColor(
																R.color.text_black));
												OrderGoodsInfoActivity.orderGoodsInfoActivity.tv_dfh
														.setTextColor(getResources().getColor(
																R.color.text_black));
												OrderGoodsInfoActivity.orderGoodsInfoActivity.tv_dfk
														.setTextColor(getResources().getColor(
																R.color.text_black));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				}

				// Shown at once for errCode 0, before and regardless of the server's reply.
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else if (code.equals("-1")) {
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else if (code.equals("-2")) {
				// -2 gets the same failure message as -1.
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	}
}
