/*
 * Holds one road event record as plain strings: its position as coor_x and coor_y, plus status,
 * cause, start and end node names and stakes, place, times, event id, type, miles and remark.
 * Nothing is parsed or checked, so callers convert coordinates, times and miles themselves. Every
 * getter returns its field unchanged, as set or deserialized.
 */
package com.belrero.yccxy.model;

public class TShareMDL {
    /**
     * Coordinates stay as text here, unlike RoadStationSiteMDL, which builds a LatLng from
     * same-named strings.
     */
    private String coor_x;
    private String coor_y;
    private String EventStatus;
   

	private String shortname;
    /**
     * roadoldid is a string here, while the station models keep RoadOldId as an int.
     */
    private String roadoldid;
    private String EventCauseName;
    private String StartNodeName;
    private String EndNodeName;
    private String StartStake;
    private String EndStake;
    private String occplace;
    private String occtime;
    private String overtime;
    private String eventid;
    private String createtime;
    private String miles;
    private String Eventtype;
    private String remark;
	public String getEventStatus() {
		return EventStatus;
	}
	public void setEventStatus(String eventStatus) {
		EventStatus = eventStatus;
	}
	public String getEventCauseName() {
		return EventCauseName;
	}
	public void setEventCauseName(String eventCauseName) {
		EventCauseName = eventCauseName;
	}
	public String getOccplace() {
		return occplace;
	}
	public void setOccplace(String occplace) {
		this.occplace = occplace;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * miles is returned as text here, whereas the station models parse it to double.
	 */
	public String getMiles() {
		return miles;
	}
	public void setMiles(String miles) {
		this.miles = miles;
	}
	public String getEventid() {
		return eventid;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCoor_y() {
		return coor_y;
	}
	public void setCoor_y(String coor_y) {
		this.coor_y = coor_y;
	}
	public String getStartNodeName() {
		return StartNodeName;
	}
	public void setStartNodeName(String startNodeName) {
		StartNodeName = startNodeName;
	}
	public String getCoor_x() {
		return coor_x;
	}
	public void setCoor_x(String coor_x) {
		this.coor_x = coor_x;
	}
	public String getEndStake() {
		return EndStake;
	}
	public void setEndStake(String endStake) {
		EndStake = endStake;
	}
	public String getEndNodeName() {
		return EndNodeName;
	}
	public void setEndNodeName(String endNodeName) {
		EndNodeName = endNodeName;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getStartStake() {
		return StartStake;
	}
	public void setStartStake(String startStake) {
		StartStake = startStake;
	}
	public String getOcctime() {
		return occtime;
	}
	public void setOcctime(String occtime) {
		this.occtime = occtime;
	}
	public String getEventtype() {
		return Eventtype;
	}
	public void setEventtype(String eventtype) {
		Eventtype = eventtype;
	}
	public String getOvertime() {
		return overtime;
	}
	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}
	public String getRoadoldid() {
		return roadoldid;
	}
	public void setRoadoldid(String roadoldid) {
		this.roadoldid = roadoldid;
	}
}
