/*
 * Plain stand-in for the host SDK (Baidu POI search), written for this project: a detail lookup's
 * result (the stand-in search makes none).
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
