/*
 * Stand-in for the maker's library model (com.belrero.entity), written for this project: one road section's
 * point on a simple road map (gson keys id, mapid, pubcode, x, y).
 */
package com.belrero.entity;

public class SimpleMapsPubMDL {
	private String id;
	private String mapid;
	private String pubcode;
	private String x;
	private String y;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMapid() {
		return mapid;
	}

	public void setMapid(String mapid) {
		this.mapid = mapid;
	}

	public String getPubcode() {
		return pubcode;
	}

	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
