/*
 * Plain stand-in for the host SDK (Baidu location), written for this project: the callbacks of a
 * LocationClient's listener.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
