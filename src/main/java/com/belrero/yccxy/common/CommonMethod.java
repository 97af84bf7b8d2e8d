package com.belrero.yccxy.common;

/**
 * 公用方法
 */
public class CommonMethod {
	/**
	 * 里程（公里）转桩号文字，如 23.5 得 "23+500"
	 */
	public static String Convert2Miles(double miles) {
		long meters = Math.round(miles * 1000);
		return String.format("%d+%03d", meters / 1000, meters % 1000);
	}
}
