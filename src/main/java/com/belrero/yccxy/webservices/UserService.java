/*
 * Account calls for password recovery, captcha retrieval, logout and a phone lookup by location.
 * Each one builds a fresh RequestParams and resolves the URL as Method_URL plus the path through
 * GetMethodURLByFunCode. It then posts with a new SyncHttpClient and returns the JSON reply, or
 * null if any step throws.
 */
package com.belrero.yccxy.webservices;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 阳光车行云
 *
 */
public class UserService extends WebServiceBase {

	/**
	 * 密码找回
	 * 
	 * @param username
	 */
	public JSONObject forgetPwd(String username) {

		JSONObject response = null;
		try {
			RequestParams params = new RequestParams();
			String url = GetMethodURLByFunCode("user/forgetPwd");
			params.put("username", username);
			response = new SyncHttpClient().postToJson(url, params);
		} catch (Exception ex) {
		}

		return response;
	}

	/**
	 * 验证码获取
	 */
	public JSONObject getCaptchaCode() {
		JSONObject response = null;
		try {
			RequestParams params = new RequestParams();
			// An empty params object is posted; this endpoint gets no fields.
			String url = GetMethodURLByFunCode("user/getCaptchaCode");
			response = new SyncHttpClient().postToJson(url, params);
		} catch (Exception ex) {
		}

		return response;

	}

	/**
	 * 注销
	 */
	public JSONObject logout(String username) {
		JSONObject response = null;
		try {
			RequestParams params = new RequestParams();
			String url = GetMethodURLByFunCode("user/logout");
			params.put("username", username);
			response = new SyncHttpClient().postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * @param lon
	 * @param lat
	 * @param province
	 */
	public JSONObject fetchPhone(String lon, String lat, String province) {
		JSONObject response = null;

		try {
			RequestParams params = new RequestParams();
			// lon and lat are sent as strings with no numeric check, so a malformed value reaches
			// the server unchanged.
			params.put("lon", lon);
			params.put("lat", lat);
			params.put("province", province);
			// Uses the userevent/ path, yet the URL still comes from Method_URL like the other
			// calls here.
			String url = GetMethodURLByFunCode("userevent/fetchPhone");
			response = new SyncHttpClient().postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}
	

}
