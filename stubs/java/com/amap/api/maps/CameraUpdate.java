/*
 * Plain stand-in for the host SDK (AMap), written for this project: a camera change, either a new
 * position or a zoom step.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
	private final CameraPosition position;
	private final float zoomBy;

	CameraUpdate(CameraPosition position, float zoomBy) {
		this.position = position;
		this.zoomBy = zoomBy;
	}

	CameraPosition applyTo(CameraPosition current) {
		if (position != null)
			return position;
		return new CameraPosition(current.target, current.zoom + zoomBy, current.tilt, current.bearing);
	}
}
