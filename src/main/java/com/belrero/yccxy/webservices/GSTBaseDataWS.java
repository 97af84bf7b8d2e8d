/*
 * Asks for the latest picture URL of one camera id in a single POST, giving null on failure.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import org.json.JSONObject;

/**
 * 高速基础数据：站点最新的监控图片
 */
public class GSTBaseDataWS extends BaseWS {
	public GSTBaseDataWS(Context context) {
		super(context);
	}

	public JSONObject fetchLastestCCTVUrl(String cctvid) {
		return post(GetMethodURL("gst/fetchLastestCCTVUrl"), "cctvid", cctvid);
	}
}
