/*
 * Plain stand-in for the host SDK (AMap), written for this project: names a map picture.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
