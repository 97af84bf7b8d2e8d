/*
 * Plain stand-in for the host SDK (Baidu map), written for this project: makes a BitmapDescriptor
 * from a drawable id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
