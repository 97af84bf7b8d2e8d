/*
 * Plain stand-in for the host SDK (Baidu POI search), written for this project: where a PoiSearch
 * delivers its results.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
