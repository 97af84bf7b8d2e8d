/*
 * Stand-in for the maker's library model (com.belrero.entity), written for this project: one traffic camera
 * (its three latest pictures, name, place, favourite flag). The app fills it by hand; the camera dialog reads it.
 */
package com.belrero.entity;

public class CCTV {
	private String imageurl;
	private String imageurl2;
	private String imageurl3;
	private String poiId;
	private String poiName;
	private String roadName;
	private String modified;
	private String lat;
	private String lon;
	private boolean isfav;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getImageurl2() {
		return imageurl2;
	}

	public void setImageurl2(String imageurl2) {
		this.imageurl2 = imageurl2;
	}

	public String getImageurl3() {
		return imageurl3;
	}

	public void setImageurl3(String imageurl3) {
		this.imageurl3 = imageurl3;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public boolean getIsfav() {
		return isfav;
	}

	public void setIsfav(boolean isfav) {
		this.isfav = isfav;
	}
}
