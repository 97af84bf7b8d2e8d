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
			String SOAP_ACTION = GetMethodURL("club/fetchAllMyJoins");
			RequestParams param = getParams();
			param.put("userid", userid);
			SyncHttpClient russ = getAsyncHttpClient();
			josn = russ.postToJson(SOAP_ACTION, param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchJoinContactInfo(String joinid) {
		JSONObject json = null;
		try {
			String SOAP_ACTION = GetMethodURL("club/fetchJoinContactInfo");
			RequestParams param = getParams();
			param.put("joinid", joinid);
			SyncHttpClient russ = getAsyncHttpClient();
			json = russ.postToJson(SOAP_ACTION, param);
			return json;
		} catch (Exception e) {
		}
		return json;
	}

	public JSONObject updateJoinContactInfo(String json) {
		JSONObject josn = null;
		try {
			String SOAP_ACTION = GetMethodURL("club/updateJoinContactInfo");
			RequestParams param = getParams();
			param.put("json", json);
			SyncHttpClient russ = getAsyncHttpClient();
			josn = russ.postToJson(SOAP_ACTION, param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

}
