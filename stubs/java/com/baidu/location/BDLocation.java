/*
 * Plain stand-in for the host SDK (Baidu location), written for this project: one fix, taken from an
 * android.location.Location (latitude, longitude, speed, bearing). No address lookup: getAddrStr is null.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location fix;

	BDLocation(Location fix) {
		this.fix = new Location(fix);
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public String getAddrStr() {
		return null;
	}
}
