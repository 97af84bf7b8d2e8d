package com.belrero.yccxy.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 接口结果的解析，规则见 com.belrero.util.JsonUtil
 */
public class JUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		return JsonUtil.GetJsonStatu(json);
	}

	/** "data" parsed as the type. */
	public static <T> T fromJson(JSONObject json, Type type) {
		return JsonUtil.fromJson(json, type);
	}

	/** A whole saved reply given as text: its "data" parsed as the type. */
	public static <T> T fromJson(String json, Type type) throws JSONException {
		return fromJson(new JSONObject(json), type);
	}

	/** As fromJson, but an empty list where "data" is missing. */
	@SuppressWarnings("unchecked")
	public static <T> T fromJsonOrEmptyList(JSONObject json, Type type) {
		T t = JsonUtil.fromJson(json, type);
		return t != null ? t : (T) new ArrayList<Object>();
	}

	public static String GetErrorString(JSONObject json, String key) {
		return JsonUtil.GetString(json, key);
	}

	public static String GetString(JSONObject json, String key) {
		return JsonUtil.GetString(json, key);
	}

	public static String GetnormalString(JSONObject json, String key) {
		return JsonUtil.GetString(json, key);
	}
}
