/*
 * Plain stand-in for the host SDK (AMap), written for this project: makes CameraUpdates.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, 1);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, -1);
	}
}
