/*
 * Plain stand-in for the host SDK (AMap location), written for this project: an android.location.Location
 * (latitude, longitude, speed, bearing), made from a LocationManager fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location fix) {
		super(fix);
	}
}
