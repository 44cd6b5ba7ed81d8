package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: one location fix (latitude, longitude and, where the platform's
 * Geocoder gives one, the address). A new BDLocation() is at 0, 0 with no address.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 地址, or null when none is known */
	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
