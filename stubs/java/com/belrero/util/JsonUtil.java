/*
 * Stand-in for the maker's library class (com.belrero.util), written for this project: the one place that
 * reads the backend's reply envelope {"status":"OK","msg":...,"data":...}. JsonTransfer and the app's own JSON
 * helpers call it.
 */
package com.belrero.util;

import java.lang.reflect.Type;

import org.json.JSONObject;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson GSON = new Gson();

	/** True when the reply's "status" is "OK" (any case); false for a null reply. */
	public static boolean GetJsonStatu(JSONObject json) {
		return json != null && "OK".equalsIgnoreCase(json.optString("status"));
	}

	/** The value of key as text; "" for a null object, a missing key or a null value. */
	public static String GetString(JSONObject json, String key) {
		if (json == null || json.isNull(key)) return "";
		return json.optString(key);
	}

	/**
	 * The reply's "data" read as type: an array or object through gson, a string data as itself when type is
	 * String (else the string is parsed as JSON). Null for a null reply or no data.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(JSONObject json, Type type) {
		if (json == null || json.isNull("data")) return null;
		Object data = json.opt("data");
		if (data instanceof String && type == String.class) return (T) data;
		return GSON.fromJson(data.toString(), type);
	}
}
