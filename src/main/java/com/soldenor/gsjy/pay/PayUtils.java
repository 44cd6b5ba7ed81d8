/*
 * Runs an Alipay payment and, on success, asks the server to move the order to its next state and
 * refreshes the screen tied to the payment type. pay builds the order string, calls PayTask on a
 * background thread and returns to the UI thread to read the result status; only status 9000 leads
 * on to update. update picks the endpoint and state field by type and sends them with FinalHttp,
 * and refresh runs only when the server answers with result "success", reaching each screen
 * through its static instance field.
 */
package com.soldenor.gsjy.pay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.OrderDetailsActivity;
import com.soldenor.gsjy.activity.OrderGoodScoreInfoActivity;
import com.soldenor.gsjy.activity.OrderGoodsInfoActivity;
import com.soldenor.gsjy.activity.PaymentActivity;
import com.soldenor.gsjy.activity.RescueInfoActivity;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付. 支付成功后按 type 更新订单状态, 与微信支付(WXPayEntryActivity)相同:
 * 1,4 商品订单; 2,3 积分订单; 10,11 救援订金
 */
public class PayUtils {
	/**
	 * Host activity; PayTask, the hop back to the UI thread, the toasts and the colour lookups all
	 * go through it.
	 */
	private Activity activity;

	public PayUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * orderId becomes out_trade_no in the order string and is later sent as mid; price is inserted
	 * as total_fee exactly as given.
	 */
	public void pay(View v, final int type, final String orderId, String price) {
		final String orderInfo = "partner=\"YOUR_ALIPAY_PARTNER\"&seller_id=\"YOUR_ALIPAY_SELLER\""
				+ "&out_trade_no=\"" + orderId + "\"&subject=\"订单支付\"&body=\"订单 " + orderId + "\""
				+ "&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// 支付要在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow returns, then yields the raw result
				// string parsed below.
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any other status, including the empty string returned when no
						// resultStatus part is found, is reported as a failure and the order is
						// left unchanged.
						if ("9000".equals(getResultStatus(result))) {
							update(type, orderId);
							MyUtil.toast(activity.getApplicationContext(), "支付成功");
						} else {
							MyUtil.toast(activity.getApplicationContext(), "支付失败");
						}
					}
				});
			}
		}).start();
	}

	// resultStatus={9000};result={...};memo={...}
	private static String getResultStatus(String result) {
		// Example: "resultStatus={9000};result={};memo={}" splits into three parts; the first
		// starts with the prefix, and the text from after the prefix up to its last closing brace,
		// 9000, is returned.
		for (String s : result.split(";")) {
			if (s.startsWith("resultStatus={")) {
				return s.substring("resultStatus={".length(), s.lastIndexOf("}"));
			}
		}
		return "";
	}

	// 更新订单状态
	private void update(final int type, String orderId) {
		String url;
		AjaxParams params = new AjaxParams();
		params.put("mid", orderId);
		// Types 1 and 4 share the goods-order endpoint, 2 and 3 the points-order endpoint, 10 and
		// 11 the deposit endpoint, each with its own state field name and the order id as mid. Any
		// other type returns before a request is made, so refresh never runs for it.
		switch (type) {
		case 1:
		case 4:
			url = ConstantUtils.ORDERUPSTATE;
			params.put("order_state", "待发货");
			break;
		case 2:
		case 3:
			url = ConstantUtils.VORDERUPSTATE;
			params.put("vorder_state", "待发货");
			break;
		case 10:
		case 11:
			url = ConstantUtils.UPDATESTATE;
			params.put("save_state", "已支付");
			break;
		default:
			return;
		}
		new FinalHttp().get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The reply must be JSON whose result is "success"; any other result is
					// ignored, and unparseable JSON only prints a stack trace, leaving the screen
					// unrefreshed in both cases.
					if ("success".equals(new JSONObject(t.toString()).getString("result"))) {
						refresh(type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 刷新相关页面
	private void refresh(int type) {
		// Each case needs the named screen's static instance to be set. Type 1 calls close on the
		// order details screen while type 2 finishes it; types 3 and 4 reload their order list and
		// mark the all tab; type 10 marks the payment button paid and disables it; type 11 reloads
		// the rescue info.
		switch (type) {
		case 1:
			OrderDetailsActivity.orderDetailsActivity.close();
			break;
		case 2:
			OrderDetailsActivity.orderDetailsActivity.finish();
			break;
		case 3:
			OrderGoodScoreInfoActivity score = OrderGoodScoreInfoActivity.orderGoodScoreInfoActivity;
			score.initData();
			tabs(score.tv_qb, score.tv_ywc, score.tv_yfh, score.tv_dfh, score.tv_dfk);
			break;
		case 4:
			OrderGoodsInfoActivity goods = OrderGoodsInfoActivity.orderGoodsInfoActivity;
			goods.initData();
			tabs(goods.tv_qb, goods.tv_ywc, goods.tv_yfh, goods.tv_dfh, goods.tv_dfk);
			break;
		case 10:
			PaymentActivity.paymentActivity.btn_order.setText("已支付");
			PaymentActivity.paymentActivity.btn_order.setClickable(false);
			PaymentActivity.paymentActivity.btn_order.setBackgroundColor(activity.getResources().getColor(R.color.border_blue));
			break;
		case 11:
			RescueInfoActivity.rescueInfoActivity.initData();
			break;
		}
	}

	// 选中"全部"标签
	private void tabs(TextView qb, TextView... others) {
		// The first view turns blue and every view in others turns black, so argument order
		// decides which tab looks selected.
		qb.setTextColor(activity.getResources().getColor(R.color.text_blue));
		for (TextView tv : others) {
			tv.setTextColor(activity.getResources().getColor(R.color.text_black));
		}
	}
}
