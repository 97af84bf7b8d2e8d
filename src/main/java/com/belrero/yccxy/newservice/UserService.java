/*
 * Account calls: login, registration, password change, avatar upload, profile update and version
 * lookup. Each gets its URL from GetMethodURL and starts from getParams, then posts and returns
 * the JSON reply, or null when anything throws. Registration and password change hash passwords
 * here with MD5Helper, while login expects a value that is already hashed. Those two hashing calls
 * post through a new SyncHttpClient instead of getHttpClient.
 */
package com.belrero.yccxy.newservice;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.webservices.BaseWS;

import org.json.JSONObject;

public class UserService extends BaseWS {
	public UserService(Context context) {
		super(context);
	}

	/** password is already the MD5 digest: the login screen makes it, and the auto-login keeps only that. */
	public JSONObject UserLogin(String username,String password) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("user/login");
			RequestParams param = getParams();
			param.put("username", username);
			param.put("password", password);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject UserRegister(String username, String email, String password, String phone,String address,String deviceid) {
		JSONObject josn = null;
		try {
			String url = GetMethodURL("user/register");
			RequestParams param = getParams();
			param.put("username", username);
			param.put("email", email);
			// The plain password is replaced by its digest before it is put, so this request
			// carries only the hashed form, the same form UserLogin takes.
			password=MD5Helper.GetMD5(password);
			param.put("password",password);
			param.put("phone", phone);
			param.put("addr", address);
			param.put("deviceid", deviceid);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject changePassword(String userId, String oldPass,String newPass) {
		JSONObject josn = null;
		try {
			String url = GetMethodURL("user/changePassword");
			RequestParams param = getParams();
			param.put("userid", userId);
			// Both passwords are hashed the same way, so oldPass must be the plain text the user
			// typed. A stored digest passed here would be hashed a second time and would not
			// match.
			oldPass=MD5Helper.GetMD5(oldPass);
			newPass=MD5Helper.GetMD5(newPass);
			param.put("oldpassword", oldPass);
			param.put("newpassword", newPass);
			// A new client is used here rather than getHttpClient, so whatever that helper
			// supplies is not applied to this request.
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * The image travels as one base64 string field, with no size limit or encoding check applied
	 * here.
	 */
	public JSONObject uploadImage(String imagebase64) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("user/uploadImage");
			RequestParams param = getParams();
			param.put("imagebase64", imagebase64);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject updateUserProfile(String userid, String name, String phone, String address, String iconurl,String gender) {
		JSONObject josn = null;
		try {
			String url = GetMethodURL("user/updateUserProfile");
			RequestParams param = getParams();
			param.put("userid", userid);
			param.put("name", name);
			param.put("phone", phone);
			// The address goes out under "addr", the same key UserRegister uses.
			param.put("addr", address);
			param.put("iconurl", iconurl);
			param.put("userid", userid);
			param.put("gender", gender);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchVersionInfo(String os) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("/user/fetchVersionInfo");
			RequestParams param = getParams();
			param.put("os", os);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

}
