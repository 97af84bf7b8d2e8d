/*
 * Fetches the launch-screen content with base params through getHttpClient() and returns the JSON
 * reply, or null if any step throws.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 欢迎界面
 * */
public class SplashWS extends BaseWS {

	public SplashWS(Context context) {
		super(context);
	}

	/**
	 * 获取欢迎界面首页
	 */
	public JSONObject fetchLaunchScreen() {
		JSONObject response = null;
		try {
			// No fields are added beyond those from getParams().
			String url = GetMethodURL("launchscreen/fetchLaunchScreen");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

}
