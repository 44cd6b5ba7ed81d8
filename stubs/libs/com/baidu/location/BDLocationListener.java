package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: receives the fixes of a LocationClient, on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
