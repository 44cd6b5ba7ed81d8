package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (billing). There is no Alipay app: pay() answers at once
 * "resultStatus={6001};result={};memo={用户中途取消}" (cancelled by the user), or resultStatus 9000 (paid,
 * result = the order info) after a test has called setPaidForTests(true). The app never calls that.
 */
public class PayTask {

	private static volatile boolean paid;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: true makes later payments succeed, false (the default) makes them cancelled. */
	public static void setPaidForTests(boolean paidForTests) {
		paid = paidForTests;
	}

	/** Call off the main thread (as with the real SDK). */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};result={" + orderInfo + "};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户中途取消}";
	}
}
