/*
 * Wraps the car-club routes; each method sends one POST through BaseWS.post with its arguments as
 * key/value pairs and returns the JSON reply, or null on failure. Paging values go as text, and
 * join sends a ready-made JSON string as a single parameter.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import org.json.JSONObject;

/**
 * 车友会：活动、新车、二手车、报名与跟帖
 */
public class CarClubWS extends BaseWS {
	public CarClubWS(Context context) {
		super(context);
	}

	public JSONObject fetchEventByID(String id) {
		return post(GetMethodURL("club/fetchEventByID"), "id", id);
	}

	public JSONObject fetchLastestEvents() {
		return post(GetMethodURL("club/fetchLastestEvents"));
	}

	public JSONObject fetchNewCars() {
		return post(GetMethodURL("club/fetchNewCars"));
	}

	public JSONObject fetchOldCars() {
		return post(GetMethodURL("club/fetchOldCars"));
	}

	public JSONObject fetchForumsByNewsID(String newsid, String pagesize, String pageindex) {
		return post(GetMethodURL("club/fetchForumsByNewsID"), "newsid", newsid, "pagesize", pagesize, "pageindex", pageindex);
	}

	public JSONObject followForumOnEvent(String newsid, String content, String userid) {
		return post(GetMethodURL("club/followForumOnEvent"), "newsid", newsid, "content", content, "userid", userid);
	}

	public JSONObject addPraiseOnForum(String forumid, String userid) {
		return post(GetMethodURL("club/addPraiseOnForum"), "forumid", forumid, "userid", userid);
	}

	public JSONObject addCommentOnForum(String forumid, String content, String userid) {
		return post(GetMethodURL("club/addCommentOnForum"), "forumid", forumid, "content", content, "userid", userid);
	}

	public JSONObject join(String json) {
		// The whole sign-up form is one JSON string under the key "json"; building that string is
		// up to the caller.
		return post(GetMethodURL("club/join"), "json", json);
	}
}
