/*
 * A pass-through layer: each method calls the same-named method of com.belrero.util.JsonUtil, and
 * JUtil sits on top of this one, so both wrappers give the same results.
 */
package com.belrero.yccxy.utils;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 接口结果的解析，规则见 com.belrero.util.JsonUtil
 */
public class JsonUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		return com.belrero.util.JsonUtil.GetJsonStatu(json);
	}

	public static String GetString(JSONObject json, String key) {
		return com.belrero.util.JsonUtil.GetString(json, key);
	}

	public static <T> T fromJson(JSONObject json, Type type) {
		return com.belrero.util.JsonUtil.fromJson(json, type);
	}
}
