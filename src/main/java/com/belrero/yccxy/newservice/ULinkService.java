/*
 * Calls two services directly, without the base class. The first three methods post device
 * location, bind and bind-check requests to one host. The last three read, add and remove a user's
 * favorite addresses on another host. Each call builds its own RequestParams and SyncHttpClient,
 * so no state is shared between calls or instances. Any exception is caught and discarded, and the
 * method then returns null.
 */
package com.belrero.yccxy.newservice;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class ULinkService {
	
	/**
	 * The clintid parameter is sent as "clientid" and address as "occplace". Latitude and
	 * longitude pass through as strings, unchanged.
	 */
	public JSONObject sendAddress(String clintid,String lat,String lon,String address){
		JSONObject josn=null;
		try {
			String url = "http://device-api.example/UDogAPIServer/index.php?/device/sendAddress";
			RequestParams param=new RequestParams();
			param.put("clientid", clintid);
			param.put("latitude", lat);
			param.put("longitude", lon);
			param.put("occplace", address);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}
	
	public JSONObject bind(String code,String clientid){
		JSONObject josn=null;
		try {
			String url = "http://device-api.example/UDogAPIServer/index.php?/device/bind";
			RequestParams param=new RequestParams();
			param.put("code", code);
			param.put("clientid", clientid);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}
	
	/**
	 * Sends only the client id and keeps nothing from the reply; the caller reads the outcome from
	 * the returned JSON.
	 */
	public JSONObject checkbind(String clientid){
		JSONObject josn=null;
		try {
			String url = "http://device-api.example/UDogAPIServer/index.php?/device/checkbind";
			RequestParams param=new RequestParams();
			param.put("clientid", clientid);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}
	
	public JSONObject queryFavoriteAddress(String userid){
		JSONObject josn=null;
		try {
			String url = "http://app-api.example/YCCXYAPIServer/index.php?/ulink/queryFavoriteAddress";
			RequestParams param=new RequestParams();
			param.put("userid", userid);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}
	
	/**
	 * None of the five fields is checked here before posting; they go out under the same names as
	 * the parameters.
	 */
	public JSONObject favoriteAddress(String userid,String latitude,String longitude,String addressname,String addressdetail){
		JSONObject josn=null;
		try {
			String url = "http://app-api.example/YCCXYAPIServer/index.php?/ulink/favoriteAddress";
			RequestParams param=new RequestParams();
			param.put("userid", userid);
			param.put("latitude", latitude);
			param.put("longitude", longitude);
			param.put("addressname", addressname);
			param.put("addressdetail", addressdetail);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}
	
	/**
	 * Both userid and id are sent, so the request carries the owner alongside the id of the entry
	 * to remove.
	 */
	public JSONObject cancleFavoriteAddress(String userid,String id){
		JSONObject josn=null;
		try {
			String url = "http://app-api.example/YCCXYAPIServer/index.php?/ulink/cancleFavoriteAddress";
			RequestParams param=new RequestParams();
			param.put("userid", userid);
			param.put("id", id);
			SyncHttpClient client = new SyncHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

}
