/*
 * Every setter writes with commit(), which blocks until the value is stored, so a read straight
 * after sees it. Until first written, both flags read as true and playid as an empty string.
 */
package com.belrero.yccxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动相关的设置：是否首次运行、本次启动是否首次轮询、已播报的消息id
 */
public class SharedPreferencesUtil {
	/**
	 * File name of these preferences; renaming it loses all three saved values.
	 */
	private static final String NAME = "yccxy_start";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** True until the first-run pages have been seen. */
	public static boolean getIsfirst(Context context) {
		return prefs(context).getBoolean("isfirst", true);
	}

	public static void setisfirst(Context context, boolean isfirst) {
		prefs(context).edit().putBoolean("isfirst", isfirst).commit();
	}

	public static boolean getfirsttime(Context context) {
		return prefs(context).getBoolean("firsttime", true);
	}

	public static void setfirsttime(Context context, boolean firsttime) {
		prefs(context).edit().putBoolean("firsttime", firsttime).commit();
	}

	public static String getplayid(Context context) {
		return prefs(context).getString("playid", "");
	}

	public static void setplayid(Context context, String playid) {
		prefs(context).edit().putString("playid", playid).commit();
	}
}
