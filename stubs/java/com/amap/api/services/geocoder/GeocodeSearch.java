/*
 * Plain stand-in for the host SDK (AMap search), written for this project: keeps its listener; the app
 * starts no search, so it never calls it.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
