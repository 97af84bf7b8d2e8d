/*
 * Two endpoints: one posts a module id and the other posts nothing. Each returns the parsed JSON
 * reply, or null when any step throws, because the exception is swallowed.
 */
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
			String url = GetMethodURL("advertise/fetchAdvertiseListByModule");
			RequestParams param = getParams();
			param.put("moduleid",moduleid);
			SyncHttpClient client = getHttpClient();
			json=client.postToJson(url,param);
			return json;
		} catch (Exception e) {
		}
		return json;
	}
	
	public JSONObject queryMessage(){
		JSONObject json=null;
		try {
			String url = GetMethodURL("news/queryMessage");
			SyncHttpClient client = getHttpClient();
			// Unlike the module lookup, this posts with no parameter set, so nothing from
			// getParams is sent along.
			json=client.postToJson(url);
			return json;
		} catch (Exception e) {
		}
		return json;
	}
	
}
