/*
 * Stand-in for the maker's library model (com.belrero.entity), written for this project: a road section's
 * traffic colour code (gson keys pubcode, trafficcolor).
 */
package com.belrero.entity;

public class PubTrafficColorMDL {
	private String pubcode;
	private String trafficcolor;

	public String getPubcode() {
		return pubcode;
	}

	public String getTrafficcolor() {
		return trafficcolor;
	}
}
