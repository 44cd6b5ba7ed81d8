package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK: takes fixes from Android's LocationManager (GPS provider) and
 * hands each one, as a BDLocation with the Geocoder's address when there is one, to every registered
 * listener on the main thread.
 */
public class LocationClient {

	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private boolean started;

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		this.geocoder = new Geocoder(app);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** Starts GPS updates; without the location permission nothing arrives. */
	public void start() {
		if (started || locationManager == null) {
			return;
		}
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener,
					Looper.getMainLooper());
			started = true;
		} catch (SecurityException e) {
			// 没有定位权限
		} catch (IllegalArgumentException e) {
			// 设备没有GPS
		}
	}

	public void stop() {
		if (started) {
			locationManager.removeUpdates(gpsListener);
			started = false;
		}
	}

	private void deliver(Location location) {
		BDLocation bd = new BDLocation();
		// Raw GPS degrees, unlike the real client, which gives Baidu's own shifted coordinate
		// systems.
		bd.setLatitude(location.getLatitude());
		bd.setLongitude(location.getLongitude());
		bd.setAddrStr(address(location));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bd);
		}
	}

	@SuppressWarnings("deprecation")
	private String address(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
				return list.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// 无网络或服务不可用
		} catch (IllegalArgumentException e) {
			// 坐标超出范围
		}
		return null;
	}
}
