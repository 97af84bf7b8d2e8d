/*
 * Plain stand-in for the host SDK (Baidu location), written for this project: the fix comes from
 * Android's LocationManager GPS provider (the last known fix when started or asked, then the updates
 * while started); registered listeners get it on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS updates and the posted last-known lookup both pass through deliver, which drops a fix unless
 * started and gives each listener one shared BDLocation, looping over a copy so a listener may
 * unregister during delivery.
 */
public class LocationClient {
	private final LocationManager lm;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	private final Runnable lastKnown = new Runnable() {
		@Override
		public void run() {
			Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l != null)
				deliver(l);
		}
	};

	public LocationClient(Context ct) {
		lm = (LocationManager) ct.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started)
			return;
		started = true;
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps, Looper.getMainLooper());
		handler.post(lastKnown);
	}

	public void stop() {
		started = false;
		lm.removeUpdates(gps);
		handler.removeCallbacks(lastKnown);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started)
			handler.post(lastKnown);
	}

	private void deliver(Location l) {
		if (!started)
			return;
		BDLocation loc = new BDLocation(l);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(loc);
	}
}
