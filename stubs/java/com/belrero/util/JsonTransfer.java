/*
 * Stand-in for the maker's library class (com.belrero.util), written for this project: gson reading of a
 * reply's "data"; the rule lives in JsonUtil.
 */
package com.belrero.util;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonTransfer {

	public static <T> T fromJson(JSONObject json, Type type) {
		return JsonUtil.fromJson(json, type);
	}
}
