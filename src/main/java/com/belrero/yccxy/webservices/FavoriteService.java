/*
 * Reads and sets a user's saved events with one POST each through BaseWS.post; the user is keyed
 * by username, not by id.
 */
package com.belrero.yccxy.webservices;

import org.json.JSONObject;

/**
 * 事件收藏
 */
public class FavoriteService extends WebServiceBase {

	public JSONObject getMyFavoriteEven(String username) {
		return BaseWS.post(GetMethodURLByFunCode("favorite/getMyFavoriteEven"), "username", username);
	}

	public JSONObject setFavorite(String eventid, String username, String eventtype) {
		return BaseWS.post(GetMethodURLByFunCode("favorite/setFavorite"), "eventid", eventid, "username", username, "eventtype", eventtype);
	}
}
