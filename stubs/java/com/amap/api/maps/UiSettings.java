/*
 * Plain stand-in for the host SDK (AMap), written for this project: the map's control flags, kept.
 */
package com.amap.api.maps;

public class UiSettings {
	boolean compass;
	boolean zoomControls = true;
	boolean rotateGestures = true;
	boolean tiltGestures = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}
}
