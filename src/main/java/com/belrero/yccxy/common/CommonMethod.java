/*
 * Shared static helpers.
 */
package com.belrero.yccxy.common;

/**
 * 公用方法
 */
public class CommonMethod {

	/** 里程（公里）转桩号写法，如 23.5 得 "23+500" */
	public static String Convert2Miles(double miles) {
		// Rounds to whole metres first: 1.9996 km gives 2000 m, so "2+000".
		long metres = Math.round(miles * 1000);
		return String.format("%d+%03d", metres / 1000, metres % 1000);
	}
}
