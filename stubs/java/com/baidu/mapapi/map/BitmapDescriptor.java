/*
 * Plain stand-in for the host SDK (Baidu map), written for this project: names a marker picture.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
