/*
 * Calls the radio routes through BaseWS.post, one POST per method, returning the JSON reply or
 * null on failure. Arguments are sent as strings, each paired with the key before it in the call.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import org.json.JSONObject;

/**
 * 电台：直播地址、节目单、节目录音与互动
 */
public class BrocastService extends BaseWS {
	public BrocastService(Context context) {
		super(context);
	}

	public JSONObject fetchRadioAddress() {
		return post(GetMethodURL("radio/fetchRadioAddress"));
	}

	public JSONObject fetchRadioItemsByID(String weekno) {
		return post(GetMethodURL("radio/fetchRadioItemsByID"), "weekno", weekno);
	}

	public JSONObject fetchItemHistoryByID(String programid) {
		// The programme id is sent under the key "id", not "programid".
		return post(GetMethodURL("radio/fetchItemHistoryByID"), "id", programid);
	}

	public JSONObject insertRadioInterconnect(String userid, String programid, String content, String fromid) {
		return post(GetMethodURL("radio/insertRadioInterconnect"), "userid", userid, "programid", programid, "content", content, "fromid", fromid);
	}

	public JSONObject fetchRadioInterconnectsFromID(String fromid, String msgnum, String programid) {
		// All three values go as text, so callers format fromid and msgnum themselves.
		return post(GetMethodURL("radio/fetchRadioInterconnectsFromID"), "fromid", fromid, "msgnum", msgnum, "programid", programid);
	}
}
