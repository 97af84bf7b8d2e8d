/*
 * Plain stand-in for the host SDK (Baidu POI search), written for this project: one place found.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
