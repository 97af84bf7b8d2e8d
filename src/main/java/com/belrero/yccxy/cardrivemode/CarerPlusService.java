/*
 * Bound service that keeps the latest GPS fix for a client to poll. onCreate seeds lastFix with
 * the last known GPS location and requests updates every second with no minimum distance, and the
 * listener only overwrites lastFix. Clients bind, take the service from MyBinder and call
 * getAMapLocation, which wraps the current fix. onDestroy stops the updates.
 */
package com.belrero.yccxy.cardrivemode;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;

/**
 * 驾驶模式定位服务：从系统GPS取位置，绑定后由CarDriveActivity轮询
 */
public class CarerPlusService extends Service {
	private LocationManager locationManager;
	/**
	 * volatile because the listener writes it while binder clients read it, possibly from other
	 * threads.
	 */
	private volatile Location lastFix;
	private final MyBinder binder = new MyBinder();

	public class MyBinder extends Binder {
		public CarerPlusService getService() {
			return CarerPlusService.this;
		}
	}

	private LocationListener gpsListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			lastFix = location;
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Any failure here, such as a missing permission or GPS provider, is only printed, and
		// lastFix keeps whatever it holds.
		try {
			lastFix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** 最近一次GPS定位，没有时为null */
	public AMapLocation getAMapLocation() {
		// Read into a local once so the null check and the wrap see the same fix even if the
		// listener replaces it meanwhile.
		Location fix = lastFix;
		return fix == null ? null : new AMapLocation(fix);
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(gpsListener);
		super.onDestroy();
	}
}
