/*
 * Plain stand-in for the host SDK (Baidu map), written for this project: keeps the overlays added and
 * the map centre set; draws nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private LatLng center;

	BaiduMap() {
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	/** The overlays added so far (what a run can look at). */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
