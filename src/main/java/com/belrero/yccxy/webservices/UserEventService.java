/*
 * Uploads a user-reported event and reads home-page and per-user events. commitEvent builds on
 * getParams() and getHttpClient(). The two readers use a fresh SyncHttpClient, and getMyEvent also
 * uses a fresh RequestParams. All three return null if anything throws.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class UserEventService extends BaseWS {

	public UserEventService(Context context) {
		super(context);
	}

	/**
	 * 发布事件
	 * 
	 * @param username
	 * @param eventtype
	 * @param eventdesc
	 * @param photobase64
	 * @param longitude
	 * @param latitude
	 * @param phone
	 * @param occplace
	 * @param remark
	 * @param userid
	 */
	public JSONObject commitEvent(String username, String eventtype,
			String eventdesc, String photobase64, String longitude,
			String latitude, String phone, String occplace, String remark,
			String userid) {
		JSONObject response = null;

		try {
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			String url = GetMethodURL("event/upload");
			// Some request keys differ from the Java names: username is sent as "nickyname" and
			// eventdesc as "desc". Renaming a Java parameter leaves the request unchanged, but
			// editing these strings changes what is sent.
			params.put("nickyname", username);
			params.put("eventtype", eventtype);
			params.put("desc", eventdesc);
			// The photo travels as a single string field, and the coordinates are strings too;
			// none of them are checked here.
			params.put("photobase64", photobase64);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("phone", phone);
			params.put("remark", remark);
			params.put("occplace", occplace);
			params.put("userid", userid);
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}

		return response;
	}

	/**
	 * 获取主界面事件
	 */
	public JSONObject getMainEvent() {
		JSONObject response = null;
		try {
			String url = GetMethodURL("userevent/getMainEvent");

			SyncHttpClient httpClient = new SyncHttpClient();
			// No params object is passed; the request carries only the URL.
			response = httpClient.postToJson(url);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 获取用户的事件
	 */
	public JSONObject getMyEvent(String username) {
		JSONObject response = null;
		try {
			RequestParams params = new RequestParams();
			// Keyed by username, whereas commitEvent sends both nickyname and userid.
			params.put("username", username);
			String url = GetMethodURL("userevent/getMyEvent");
			SyncHttpClient httpClient = new SyncHttpClient();
			response = httpClient.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}
}
