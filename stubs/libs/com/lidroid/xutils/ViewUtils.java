package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for xUtils' ViewUtils: no field or method in the app carries an xUtils annotation
 * (@ViewInject, @OnClick, ...), so inject() has nothing to bind and does nothing.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
	}

	public static void inject(Object handler, View view) {
	}
}
