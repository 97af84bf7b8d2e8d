/*
 * Client for traffic and road data: paged event and broadcast lists, simple-map versions, base
 * data and colors, road status and points of interest, nearby lookups, phone lists and public
 * services. Every method follows one pattern: get the URL for a path under "traffic/" or "gst/"
 * from GetMethodURL, start from getParams, add any arguments, post through getHttpClient, and
 * return the JSON reply. The class holds no fields, so each call stands alone and the calls can
 * come in any order. Any exception is caught and discarded, leaving the result null, so callers
 * must check for null.
 */
package com.belrero.yccxy.newservice;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yccxy.webservices.BaseWS;

import org.json.JSONObject;

public class TrafficService extends BaseWS {

	public TrafficService(Context context) {
		super(context);
	}

	/**
	 * pageIndex and pageSize stay strings and are sent unchecked as "pageindex" and "pagesize".
	 * For example, ("2","20") posts pageindex=2 and pagesize=20, with no range or number check
	 * here.
	 */
	public JSONObject fetchConEventList(String pageIndex,String pageSize) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchConEventList");
			RequestParams param = getParams();
			param.put("pageindex", pageIndex);
			param.put("pagesize", pageSize);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * Uses the same two paging fields as the event list, sent to the broadcast path.
	 */
	public JSONObject fetchTrafficBroadcast(String pageIndex,String pageSize) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchTrafficBroadcast");
			RequestParams param = getParams();
			param.put("pageindex", pageIndex);
			param.put("pagesize", pageSize);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * Posts only what getParams supplies; this method adds no argument of its own.
	 */
	public JSONObject fetchGzcxyMemos() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchGzcxyMemos");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * The two FileVer calls and fetchSimpleMapBaseData each hit a separate endpoint. Nothing here
	 * compares versions or caches data, so any such check belongs to the caller.
	 */
	public JSONObject fetchSimpleMapBackPicFileVer() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchSimpleMapBackPicFileVer");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchSimpleMapBaseDataFileVer() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchSimpleMapBaseDataFileVer");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchSimpleMapBaseData() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchSimpleMapBaseData");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * Uses the "gst/" prefix rather than "traffic/"; both prefixes go through the same
	 * GetMethodURL call.
	 */
	public JSONObject fetchRoadTraffic() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchRoadTraffic");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchSimpleMapTrafficColor() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchSimpleMapTrafficColor");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchSimpleMapPub() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchSimpleMapPub");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchSimpleMaps() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchSimpleMaps");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchRoadOld() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchRoadOld");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchRoadPoi() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchRoadPoi");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchPhones() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchPhones");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * Mind the argument order: the caller passes latitude first, but longitude goes out as "x" and
	 * latitude as "y". For example, fetchNearBy("23.1","113.3") posts x=113.3 and y=23.1. Swapping
	 * the arguments at a call site would send the point with its axes reversed.
	 */
	public JSONObject fetchNearBy(String latitude,String longitude) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchNearBy");
			RequestParams param = getParams();
			param.put("x", longitude);
			param.put("y", latitude);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * All three filter fields pass through unchanged. pageid, like the other paging values, is a
	 * string with no check here.
	 */
	public JSONObject fetchTShapeEvent(String roadlineid,String eventtype,String pageid) {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchTShapeEvent");
			RequestParams param = getParams();
			param.put("roadlineid", roadlineid);
			param.put("eventtype", eventtype);
			param.put("pageid", pageid);
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchRoadOldStatus() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchRoadOldStatus");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	public JSONObject fetchConNum() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchConNum");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * Differs from the simple-map version calls above: this one uses the "gst/" prefix and takes
	 * no arguments.
	 */
	public JSONObject fetchFileVer() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("gst/fetchFileVer");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

	/**
	 * Like the other parameterless calls, this sends only the getParams set.
	 */
	public JSONObject fetchPublicServiceList() {
		JSONObject josn=null;
		try {
			String url = GetMethodURL("traffic/fetchPublicServiceList");
			RequestParams param = getParams();
			SyncHttpClient client = getHttpClient();
			josn=client.postToJson(url,param);
			return josn;
		} catch (Exception e) {
		}
		return josn;
	}

}
