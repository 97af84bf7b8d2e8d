/*
 * Gets T-shape road events by handing over to TrafficService, turning the int road line id and
 * page id into strings first.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.yccxy.newservice.TrafficService;

import org.json.JSONObject;

/**
 * 高速事件
 */
public class EventWS extends BaseWS {
	public EventWS(Context context) {
		super(context);
	}

	public JSONObject fetchTShapeEvent(int roadlineid, String eventtype, int pageid) {
		return new TrafficService(context).fetchTShapeEvent(String.valueOf(roadlineid), eventtype, String.valueOf(pageid));
	}
}
