package com.belrero.yccxy.newservice;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yccxy.webservices.BaseWS;

import org.json.JSONObject;

public class AdService extends BaseWS {
	public AdService(Context context) {
		super(context);
	}
	
	public JSONObject fetchAdvertiseListByModule(String moduleid){
		JSONObject json=null;
		try {
			String SOAP_ACTION = GetMethodURL("advertise/fetchAdvertiseListByModule");
			RequestParams param = getParams();
			param.put("moduleid",moduleid);
			SyncHttpClient russ = getAsyncHttpClient();
			json=russ.postToJson(SOAP_ACTION,param);
			return json;
		} catch (Exception e) {
		}
		return json;
	}
	
	public JSONObject queryMessage(){
		JSONObject json=null;
		try {
			String SOAP_ACTION = GetMethodURL("news/queryMessage");
			SyncHttpClient russ = getAsyncHttpClient();
			json=russ.postToJson(SOAP_ACTION);
			return json;
		} catch (Exception e) {
		}
		return json;
	}
	
}
