/*
 * Stand-in for the maker's library class (com.belrero.util), written for this project: a "yyyy-MM-dd HH:mm:ss"
 * time (the backend's format) told as its age: 刚刚, N分钟前, N小时前, N天前 within a week, else its date.
 */
package com.belrero.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** The age of time; the text itself when it is no such time. */
	public static CharSequence timeAgo(String time) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
			long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
			if (minutes < 1) return "刚刚";
			if (minutes < 60) return minutes + "分钟前";
			if (minutes < 24 * 60) return minutes / 60 + "小时前";
			if (minutes < 7 * 24 * 60) return minutes / (24 * 60) + "天前";
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		} catch (Exception e) {
			return time == null ? "" : time;
		}
	}
}
