package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK: a plain (empty) view holding a BaiduMap; the lifecycle calls do nothing.
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
		// The real MapView needs SDKInitializer.initialize() called first; this one calls it
		// itself.
		SDKInitializer.initialize(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SDKInitializer.initialize(context);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
