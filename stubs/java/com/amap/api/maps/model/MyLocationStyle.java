/*
 * Plain stand-in for the host SDK (AMap), written for this project: how the own position is marked.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
	int radiusFillColor;
	int strokeColor;
	BitmapDescriptor myLocationIcon;

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}
}
