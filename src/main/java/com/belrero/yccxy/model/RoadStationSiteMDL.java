/*
 * Describes one station point along a road for the map layer, filled from JSON through Gson field
 * binding. Most values are kept as the raw strings received. The typed getters convert them
 * through ObjectHelper on each call: comma-separated id strings become lists, numeric strings
 * become int, float or double, the coordinate strings become a Baidu LatLng, and the colour code
 * becomes a TrafficColorEnum. setCoor and setSpeed write back into the same raw strings, so later
 * reads see the new values.
 */
package com.belrero.yccxy.model;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.belrero.yccxy.common.PoiTypeEnum;
import com.belrero.yccxy.common.TrafficColorEnum;
import com.belrero.yccxy.utils.ObjectHelper;

import java.util.List;

public class RoadStationSiteMDL {

	private LatLng Coor;
	/**
	 * Raw colour code from the "trafficcolor" key; getTrafficColor maps it to an enum on every
	 * call.
	 */
	@SerializedName("trafficcolor")
	private String trafficColorCode;
	private TrafficColorEnum TrafficColor;
	private String Speed;
	private List<String> CCTVIds;
	@SerializedName("name")
	private String StationName;

	@SerializedName("stationevendids")
	private String Stationevendids;
	private boolean isConnRoad;
	@SerializedName("coor_x")
	private String coor_x;
	@SerializedName("coor_y")
	private String coor_y;
	@SerializedName("miles")
	private String Miles;
	private int RoadOldId;
	/**
	 * Raw comma-separated id strings; the list getters below parse these on each call.
	 */
	private String sidecctvids;
	private String vmsids;
	private List<String> SideCCTVIds;
	private List<String> VMSIds;
	private List<String> Ics;
	@SerializedName("poiid")
	private String PoiId;
	private PoiTypeEnum PoiType;
	private String RoadCode;
	private int RoadLineId;
	@SerializedName("stationcode")
	private String StationCode;
	private String eventids;
	private List<String> EventIds;
	private String servicepoiids;
	private List<String> ServicePoiIds;
	private String ics;
	private String cctvids;

	public String getStationevendids() {
		return Stationevendids;
	}

	public void setStationevendids(String stationevendids) {
		Stationevendids = stationevendids;
	}

	public boolean isConnRoad() {
		return isConnRoad;
	}

	public void setConnRoad(boolean isConnRoad) {
		this.isConnRoad = isConnRoad;
	}

	public String getCoor_x() {
		return coor_x;
	}

	public void setCoor_x(String coor_x) {
		this.coor_x = coor_x;
	}

	public String getCoor_y() {
		return coor_y;
	}

	public void setCoor_y(String coor_y) {
		this.coor_y = coor_y;
	}

	/**
	 * Parsed from the "miles" text on every call, so the stored form stays a string.
	 */
	public double getMiles() {
		return ObjectHelper.Convert2Double(Miles);
	}

	public int getRoadOldId() {
		return RoadOldId;
	}

	public void setRoadOldId(int val) {
		RoadOldId = val;
	}

	/**
	 * Splits the raw id string on commas; the separator is passed in its regex-escaped form "\\,".
	 */
	public List<String> getSideCCTVIds() {
		return ObjectHelper.Convert2ListString(sidecctvids, "\\,");
	}

	public List<String> getVMSIds() {
		return ObjectHelper.Convert2ListString(vmsids, "\\,");
	}

	public List<String> getIcs() {
		return ObjectHelper.Convert2ListString(ics, "\\,");
	}

	/**
	 * The "poiid" key arrives as text and is converted to int here.
	 */
	public int getPoiId() {
		return ObjectHelper.Convert2Int(PoiId);
	}

	public List<String> getEventIds() {
		return ObjectHelper.Convert2ListString(eventids, "\\,");
	}

	public List<String> getServicePoiIds() {
		return ObjectHelper.Convert2ListString(servicepoiids, "\\,");
	}

	public PoiTypeEnum getPoiType() {
		return PoiType;
	}

	public void setPoiType(PoiTypeEnum val) {
		PoiType = val;
	}

	public String getRoadCode() {
		return RoadCode;
	}

	public void setRoadCode(String val) {
		RoadCode = val;
	}

	public int getRoadLineId() {
		return RoadLineId;
	}

	public void setRoadLineId(int val) {
		RoadLineId = val;
	}

	public String getStationCode() {
		return StationCode;
	}

	public void setStationCode(String val) {
		StationCode = val;
	}

	/**
	 * Rebuilds the point from the coordinate strings, passing coor_y first because setCoor stores
	 * latitude there, then coor_x, which holds longitude.
	 */
	public LatLng getCoor() {
		return ObjectHelper.Convert2GeoPoint(coor_y, coor_x);
	}

	/**
	 * Stores latitude in coor_y and longitude in coor_x as strings, so getCoor can rebuild the
	 * point. val must not be null, since its fields are read directly.
	 */
	public void setCoor(LatLng val) {
		coor_y = ObjectHelper.Convert2String(val.latitude);
		coor_x = ObjectHelper.Convert2String(val.longitude);
	}

	public TrafficColorEnum getTrafficColor() {
		return TrafficColorEnum.getTrafficColorEnum(trafficColorCode);
	}

	public void setTrafficColor(TrafficColorEnum val) {
		TrafficColor = val;
	}

	public float getSpeed() {
		return ObjectHelper.Convert2Float(Speed);
	}

	/**
	 * Negative speeds are clamped to 0 before storing, and the float is kept as its decimal text:
	 * -3.5f becomes "0.0" and 12.5f becomes "12.5". NaN is not below 0, so it is stored as "NaN".
	 */
	public void setSpeed(float val) {
		if (val < 0) {
			val = 0;
		}
		Speed = val + "";
	}

	public List<String> getCCTVIds() {
		return ObjectHelper.Convert2ListString(cctvids, "\\,");
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String val) {
		StationName = val;
	}

}
