/*
 * Holds one traffic colour setting as six unparsed strings: id, distribution time, distributor,
 * road colour, reason and a minute value. Each is exposed by a getter and setter that pass it
 * through unchanged.
 */
package com.belrero.yccxy.model;

public class TrafficColor {
	private String id;
	private String distributetime;
	private String distributor;
	/**
	 * roadcolor stays raw text; nothing here maps it to TrafficColorEnum.
	 */
	private String roadcolor;
	private String reason;
	private String setminute;

	public String getDistributetime() {
		return distributetime;
	}

	public void setDistributetime(String distributetime) {
		this.distributetime = distributetime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistributor() {
		return distributor;
	}

	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}

	public String getRoadcolor() {
		return roadcolor;
	}

	public void setRoadcolor(String roadcolor) {
		this.roadcolor = roadcolor;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSetminute() {
		return setminute;
	}

	public void setSetminute(String setminute) {
		this.setminute = setminute;
	}
}
