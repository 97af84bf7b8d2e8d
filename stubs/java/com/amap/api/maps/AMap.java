/*
 * Plain stand-in for the host SDK (AMap), written for this project: keeps the camera (an update is
 * applied to the stored position at once; an animation's callback then gets onFinish), the flags and
 * the my-location style; while my-location is enabled it activates the LocationSource and keeps the
 * last position that source reports. Draws nothing. Camera and position may be set from any thread.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
	private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
	private volatile Location myLocation;
	private final UiSettings uiSettings = new UiSettings();
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private MyLocationStyle myLocationStyle;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		camera = update.applyTo(camera);
		if (callback != null)
			callback.onFinish();
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null)
			locationSource.deactivate();
		locationSource = source;
		if (myLocationEnabled && source != null)
			source.activate(myLocationListener);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled)
			return;
		myLocationEnabled = enabled;
		if (locationSource == null)
			return;
		if (enabled)
			locationSource.activate(myLocationListener);
		else
			locationSource.deactivate();
	}

	/** The last position the LocationSource reported, or null. */
	public Location getMyLocation() {
		return myLocation;
	}
}
