/*
 * Three club endpoints: list a user's joins, read one join's contact info, and update it. Each
 * method takes its URL and parameter set from the base class, adds one field, posts it and returns
 * the JSON reply. Any exception is caught and discarded, leaving the result null.
 */
package com.belrero.yccxy.newservice;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yccxy.webservices.BaseWS;

import org.json.JSONObject;

public class JoinService extends BaseWS {
	public JoinService(Context context) {
		super(context);
	}

	public JSONObject fetchAllMyJoins(String userid) {
		JSONObject josn = null;
		try {
			String url = GetMethodURL("club/fetchAllMyJoins");
			RequestParams param = getParams();
			param.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			josn = client.postToJson(url, param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchJoinContactInfo(String joinid) {
		JSONObject json = null;
		try {
			String url = GetMethodURL("club/fetchJoinContactInfo");
			RequestParams param = getParams();
			param.put("joinid", joinid);
			SyncHttpClient client = getHttpClient();
			json = client.postToJson(url, param);
			return json;
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * The argument goes out unchanged as a single "json" form field, so the caller must serialize
	 * the contact info itself; this method never inspects or validates it.
	 */
	public JSONObject updateJoinContactInfo(String json) {
		JSONObject josn = null;
		try {
			String url = GetMethodURL("club/updateJoinContactInfo");
			RequestParams param = getParams();
			param.put("json", json);
			SyncHttpClient client = getHttpClient();
			josn = client.postToJson(url, param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

}
