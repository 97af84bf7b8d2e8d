/*
 * Pairs a pubcode with its raw traffic colour code, both kept as unparsed strings with plain
 * getters and setters.
 */
package com.belrero.yccxy.model;

public class SimpleMapTrafficMDL {

	private String pubcode;
	private String trafficcolor;
	public String getPubcode() {
		return pubcode;
	}
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}
	public String getTrafficcolor() {
		return trafficcolor;
	}
	public void setTrafficcolor(String trafficcolor) {
		this.trafficcolor = trafficcolor;
	}
}
