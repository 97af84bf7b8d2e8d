/*
 * Posts one id to "news/fetchCarBussinessByID" through the base class's URL, parameter and client
 * helpers, and returns the JSON reply, or null when any step throws.
 */
package com.belrero.yccxy.newservice;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yccxy.webservices.BaseWS;

import org.json.JSONObject;

public class CarBussinessService extends BaseWS {
	public CarBussinessService(Context context) {
		super(context);
	}
	
	public JSONObject fetchCarBussinessByID(String id){
		JSONObject json=null;
		try {
			String url = GetMethodURL("news/fetchCarBussinessByID");
			RequestParams param = getParams();
			param.put("id", id);
			SyncHttpClient client = getHttpClient();
			json=client.postToJson(url,param);
			return json;
		} catch (Exception e) {
		}
		return json;
	}
	
	

}
