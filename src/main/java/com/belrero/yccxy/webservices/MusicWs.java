/*
 * Client calls for album (board) and music endpoints. Each public method gets its endpoint URL
 * from GetMethodURL, takes a params object from getParams(), adds its own fields and posts through
 * the client from getHttpClient(). It then returns the JSON reply directly, so the call blocks
 * until postToJson returns. Every method catches any exception and returns null instead, so
 * callers must treat null as a failed request. The class declares no fields of its own.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 音乐点播业务
 */
public class MusicWs extends BaseWS {

	/**
	 * The Context goes straight to BaseWS, which supplies the GetMethodURL, getParams and
	 * getHttpClient helpers used below.
	 */
	public MusicWs(Context context) {
		super(context);
	}

	/**
	 * 获取广告列表
	 * 
	 * @return JSONObject response
	 */
	public JSONObject fetchAdvertiseList() {
		// Stays null if any step in the try throws; that null is the only failure signal the
		// caller gets.
		JSONObject response = null;
		try {
			String url = GetMethodURL("board/fetchAdvertiseList");
			// Sent exactly as getParams() returns it, with no extra fields.
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 获取专辑列表
	 * 
	 * @param userid
	 * @return JSONObject response
	 */
	public JSONObject fetchLatestBoardList(String userid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("board/fetchLatestBoardList");
			RequestParams params = getParams();
			// userid is added on top of the base params as given, without any check.
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}
	
	/**
	 * 增加下载次数
	 * 
	 * @return JSONObject response
	 */
	public JSONObject addMusicDownloadTimes() {
		JSONObject response = null;
		try {
			// Takes no arguments, so the request carries only the base params from getParams().
			String url = GetMethodURL("board/addMusicDownloadTimes");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 增加播放次数
	 * 
	 * @return JSONObject response
	 */
	public JSONObject addMusicPlayTimes() {
		JSONObject response = null;
		try {
			// Same shape as addMusicDownloadTimes; only the endpoint path differs.
			String url = GetMethodURL("board/addMusicPlayTimes");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 收藏该专辑
	 * 
	 * @param userid
	 * @param boardid
	 * @return JSONObject response
	 */
	public JSONObject favBoard(String userid, String boardid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("board/favBoard");
			RequestParams params = getParams();
			// favBoard and DelFavBoard send the same two fields, so the path alone decides between
			// adding and removing the favourite.
			params.put("boardid", boardid);
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 取消收藏该专辑
	 * 
	 * @param userid
	 * @param boardid
	 * @return JSONObject response
	 */
	public JSONObject DelFavBoard(String userid, String boardid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("board/DelFavBoard");
			RequestParams params = getParams();
			params.put("boardid", boardid);
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 获取MY收藏专辑列表
	 * 
	 * @param userid
	 * @return JSONObject response
	 */
	public JSONObject fetchMyFavBoards(String userid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("board/fetchMyFavBoards");
			RequestParams params = getParams();
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 获取音乐列表
	 * 
	 * @param boardid
	 * @param userid
	 * @return JSONObject response
	 */
	public JSONObject fetchMusicsByBoardID(String boardid, String userid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("board/fetchMusicsByBoardID");
			RequestParams params = getParams();
			// The argument order is (boardid, userid), the reverse of favBoard's (userid,
			// boardid); the keys are the same, so swapped arguments at a call site send each value
			// under the wrong key.
			params.put("boardid", boardid);
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

}
