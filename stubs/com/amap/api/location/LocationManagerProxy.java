/*
 * Plain stand-in for the AMap location SDK's LocationManagerProxy. There is no positioning here:
 * each request reports, on the main thread, the location that system properties give
 * (kelu.location.lat, kelu.location.lon, and optionally kelu.location.accuracy,
 * kelu.location.country, .province, .city, .district, .road, .street, .address), or an AMap
 * location error when kelu.location.lat / kelu.location.lon are not set.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	public static final String GPS_PROVIDER = "gps";
	public static final String NETWORK_PROVIDER = "network";
	public static final String AMAP_NETWORK = "lbs";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy(Context context) {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * A minTime of -1 asks for one report; here every request gets one report.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			listeners.add(listener);
		}
		final AMapLocation location = readLocation(provider);
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean active;
				synchronized (listeners) {
					active = listeners.contains(listener);
				}
				if (active) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * This stub reports true for every provider, whereas the SDK, like Android's LocationManager,
	 * reports whether that provider is actually enabled.
	 */
	public boolean isProviderEnabled(String provider) {
		return true;
	}

	public void destroy() {
		synchronized (listeners) {
			listeners.clear();
		}
		handler.removeCallbacksAndMessages(null);
	}

	private static AMapLocation readLocation(String provider) {
		AMapLocation location = new AMapLocation(provider);
		String lat = System.getProperty("kelu.location.lat");
		String lon = System.getProperty("kelu.location.lon");
		try {
			if (lat == null || lon == null) {
				throw new NumberFormatException("kelu.location.lat / kelu.location.lon not set");
			}
			location.setLatitude(Double.parseDouble(lat.trim()));
			location.setLongitude(Double.parseDouble(lon.trim()));
		} catch (NumberFormatException e) {
			location.setAMapException(new AMapLocException(AMapLocException.ERROR_CODE_FAILURE_LOCATION, "定位失败"));
			return location;
		}
		String accuracy = System.getProperty("kelu.location.accuracy");
		if (accuracy != null) {
			try {
				location.setAccuracy(Float.parseFloat(accuracy.trim()));
			} catch (NumberFormatException e) {
			}
		}
		location.setTime(System.currentTimeMillis());
		location.setCountry(System.getProperty("kelu.location.country"));
		location.setProvince(System.getProperty("kelu.location.province"));
		location.setCity(System.getProperty("kelu.location.city"));
		location.setDistrict(System.getProperty("kelu.location.district"));
		location.setRoad(System.getProperty("kelu.location.road"));
		location.setStreet(System.getProperty("kelu.location.street"));
		location.setAddress(System.getProperty("kelu.location.address"));
		location.setAMapException(new AMapLocException());
		return location;
	}
}
