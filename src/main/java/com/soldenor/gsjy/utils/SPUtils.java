/*
 * Reads and writes string values in one private SharedPreferences file named config, opening it
 * through the given Context on each call.
 */
package com.soldenor.gsjy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类 (文件 "config")
 */
public class SPUtils {

	private static final String NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously before returning, so a value read right after is already
		// stored.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void removeString(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}
}
