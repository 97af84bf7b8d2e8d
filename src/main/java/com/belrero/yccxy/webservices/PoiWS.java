/*
 * Camera lookups: list every road that has cameras, find cameras by road name, and get the latest
 * URL for a point by id. These methods have no try/catch and create a new SyncHttpClient on each
 * call instead of using getHttpClient(). Exceptions therefore reach the caller rather than
 * becoming null.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 摄象头服务
 */
public class PoiWS extends BaseWS {

	public PoiWS(Context context) {
		super(context);
	}

	/**
	 * 获取摄象头所有道路
	 *
	 * @return JSONObject response
	 */
	public JSONObject fetchCameraRoads() {
		String url = GetMethodURL("traffic/fetchCameraRoads");
		RequestParams params = getParams();
		// A fresh client on each call; nothing from getHttpClient() is used here.
		SyncHttpClient client = new SyncHttpClient();
		return client.postToJson(url, params);
	}
	/**
	 * 根据路段名称查询摄象头
	 *
	 * @param roadname 路段名称
	 * @return JSONObject response
	 */
	public JSONObject fetchCameraByName(String roadname) {
		String url = GetMethodURL("traffic/fetchCameraByName");
		RequestParams params = getParams();
		params.put("roadname", roadname);
		SyncHttpClient client = new SyncHttpClient();
		return client.postToJson(url, params);
	}

	/**
	 * 获取最新url
	 * 
	 * @param poiid
	 * @return JSONObject
	 *
	 */
	public JSONObject fetchLatestURLByID(String poiid) {
		String url = GetMethodURL("traffic/fetchLatestURLByID");
		RequestParams params = getParams();
		params.put("poiid", poiid);
		SyncHttpClient client = new SyncHttpClient();
		return client.postToJson(url, params);
	}

}
