/*
 * Fetches the host list and a host's photo list by id, posting base params through getHttpClient()
 * and returning the JSON reply, or null if the request throws.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 美女主持服务类
 * */
public class PresenterWS extends BaseWS {

	public PresenterWS(Context context) {
		super(context);
	}

	/**
	 * 美女主持列表
	 * */
	public JSONObject fetchHosterList() {
		// The URL is built before the try, so an exception from GetMethodURL propagates instead of
		// producing null.
		String url = GetMethodURL("/hoster/fetchHosterList");
		JSONObject response = null;
		try {
			SyncHttpClient client = getHttpClient();
			RequestParams params = getParams();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 根据id获取主持照片列表
	 * */
	public JSONObject fetchHosterPhotoListByID(String id) {
		String url = GetMethodURL("/hoster/fetchHosterPhotoListByID");
		JSONObject response = null;
		try {
			SyncHttpClient client = getHttpClient();
			RequestParams params = getParams();
			params.put("id", id);
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

}
