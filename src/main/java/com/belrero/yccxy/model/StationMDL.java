/*
 * Describes a road station for the map with Gson-bound fields, keeping most values as received
 * text and converting them in the getters through ObjectHelper. Area, road and station numbers
 * arrive under "areano", "roadno" and "stationno" and are exposed as ints; each int setter writes
 * its value back as text. Unlike RoadStationSiteMDL, which works from coordinate strings, the
 * position here is held directly as a LatLng. The id lists are parsed from comma-separated strings
 * on each read.
 */
package com.belrero.yccxy.model;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.belrero.yccxy.common.PoiTypeEnum;
import com.belrero.yccxy.common.TrafficColorEnum;
import com.belrero.yccxy.utils.ObjectHelper;

import java.util.List;

public class StationMDL {
	private LatLng Coor;
	@SerializedName("trafficcolor")
	private String trafficColorCode;
	private TrafficColorEnum TrafficColor;
	private String Speed;
	private List<String> CCTVIds;
	private List<String> SideCCTVIds;
	private String Miles;
	private int RoadOldId;
	private String sidecctvids;
	private String vmsids;
	private List<String> VMSIds;
	@SerializedName("stationname")
	private String StationName;
	private String PoiId;
	private PoiTypeEnum PoiType;
	@SerializedName("areano")
	private String AreaNo;
	@SerializedName("roadno")
	private String RoadNo;
	@SerializedName("stationno")
	private String StationNo;
	private String RoadCode;
	private int RoadLineId;
	@SerializedName("stationcode")
	private String StationCode;
	private String eventids;
	private List<String> EventIds;
	private String servicepoiids;
	private List<String> ServicePoiIds;
	private String cctvids;

	public void setPoiId(String poiId) {
		PoiId = poiId;
	}

	

	/**
	 * Miles is kept as text; getMiles parses it to a double on each call.
	 */
	public void setMiles(String miles) {
		Miles = miles;
	}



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
	 * Each list getter splits its raw string on commas, using the regex-escaped "\\," separator,
	 * on every call.
	 */
	public List<String> getSideCCTVIds() {
		return ObjectHelper.Convert2ListString(sidecctvids, "\\,");
	}

	
	public List<String> getVMSIds() {
		return ObjectHelper.Convert2ListString(vmsids, "\\,");
	}

	/**
	 * setPoiId takes the text form; this getter converts it to int.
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

	/**
	 * Area, road and station numbers round-trip through text: the setter stores Convert2String of
	 * the int and the getter parses it back with Convert2Int.
	 */
	public int getAreaNo() {
		return ObjectHelper.Convert2Int(AreaNo);
	}

	public void setAreaNo(int val) {
		AreaNo = ObjectHelper.Convert2String(val);
	}

	public int getRoadNo() {
		return ObjectHelper.Convert2Int(RoadNo);
	}

	public void setRoadNo(int val) {
		RoadNo = ObjectHelper.Convert2String(val);
	}

	public int getStationNo() {
		return ObjectHelper.Convert2Int(StationNo);
	}

	public void setStationNo(int val) {
		StationNo = ObjectHelper.Convert2String(val);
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
	 * The position is returned exactly as stored, not derived from coordinate strings.
	 */
	public LatLng getCoor() {
		return Coor;
	}

	public void setCoor(LatLng val) {
		Coor = val;
	}

	/**
	 * Derived from the raw "trafficcolor" code on each call.
	 */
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
	 * Clamps negative input to 0, then stores the decimal text, so setSpeed(-1f) stores "0.0".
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

	public void setCCTVIds(List<String> cCTVIds) {
		CCTVIds = cCTVIds;
	}

	public void setSideCCTVIds(List<String> sideCCTVIds) {
		SideCCTVIds = sideCCTVIds;
	}

	public void setServicePoiIds(List<String> servicePoiIds) {
		ServicePoiIds = servicePoiIds;
	}

	public void setVMSIds(List<String> vMSIds) {
		VMSIds = vMSIds;
	}

	public void setEventIds(List<String> eventIds) {
		EventIds = eventIds;
	}

}
