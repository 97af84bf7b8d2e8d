/*
 * Read-only record of a city camera: snapshot image URL, position, last change time, POI and road
 * name. Coordinates are kept as strings, so callers must parse them.
 */
package com.belrero.yccxy.model;

/**
 * 城区摄像头
 */
public class CameraMDL {
	private String imagepathfull;
	private String latitude;
	private String longitude;
	private String modified;
	private String poiid;
	private String poiname;
	private String roadname;

	public String getImagepathfull() {
		return imagepathfull;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getModified() {
		return modified;
	}

	public String getPoiid() {
		return poiid;
	}

	public String getPoiname() {
		return poiname;
	}

	public String getRoadname() {
		return roadname;
	}
}
