package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer. The stand-in map needs no set-up; it only keeps the
 * application context, which BitmapDescriptorFactory uses to decode resources.
 */
public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** The context last given to initialize() or to a MapView, or null. */
	public static Context getContext() {
		return appContext;
	}
}
