/*
 * Fetches the stations of a T-shape diagram for one road section and direction, sending the int id
 * as text.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import org.json.JSONObject;

/**
 * 高速线路：T字型图的站点
 */
public class LineWS extends BaseWS {
	public LineWS(Context context) {
		super(context);
	}

	public JSONObject fetchTShape(int roadoldid, String direction) {
		return post(GetMethodURL("gst/fetchTShape"), "roadoldid", String.valueOf(roadoldid), "direction", direction);
	}
}
