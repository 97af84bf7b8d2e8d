/*
 * Plain stand-in for the host SDK (AMap), written for this project: makes a BitmapDescriptor from a
 * drawable id.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
