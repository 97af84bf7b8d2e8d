/*
 * Plain stand-in for the host SDK (AMap), written for this project: what feeds the map its own
 * position; the map activates it with its listener while my-location is enabled.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
