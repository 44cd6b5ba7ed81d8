/*
 * Shows short toasts and one shared progress dialog; each dialogShow call replaces the static
 * field, so dialogDismiss only closes the most recently created dialog.
 */
package com.soldenor.gsjy.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class MyUtil {
	public static ProgressDialog dialog;
	/**
	 * Matches 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8; for example
	 * 13800000000 passes, 12800000000 fails.
	 */
	public static final String PHONEREGEX = "[1][34578]\\d{9}";

	/**
	 * 显示对话框
	 */
	public static ProgressDialog dialogShow(Context context, boolean cancelable, CharSequence message, CharSequence title) {
		dialog = new ProgressDialog(context);
		// 设置对话框是否可取消
		dialog.setCancelable(cancelable);
		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.show();
		return dialog;
	}

	/**
	 * 消除对话框
	 */
	public static void dialogDismiss() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 弹土司
	 */
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
