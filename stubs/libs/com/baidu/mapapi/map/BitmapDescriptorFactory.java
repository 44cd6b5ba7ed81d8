package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK: decodes a drawable resource with BitmapFactory, using the context
 * given to SDKInitializer.initialize() or to the latest MapView.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		Context context = SDKInitializer.getContext();
		return new BitmapDescriptor(resourceId,
				context == null ? null : BitmapFactory.decodeResource(context.getResources(), resourceId));
	}
}
