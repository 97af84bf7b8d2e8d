/*
 * Serializable saved address with name, detail, coordinates and time added.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * U-Link 收藏的地址；经纬度为数字字符串
 */
public class FavoteMDL implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape and changing
	 * the fields changes it.
	 */
	private String id;
	private String addressname;
	private String addressdetail;
	private String latitude;
	private String longitude;
	private String intime;

	public String getId() {
		return id;
	}

	public String getAddressname() {
		return addressname;
	}

	public String getAddressdetail() {
		return addressdetail;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getIntime() {
		return intime;
	}
}
