package com.belrero.yccxy.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegExpValidator {

	public static boolean isEmail(String str) {
		return match("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	/** 6-20 letters or digits. */
	public static boolean IsPassword(String str) {
		return match("^[A-Za-z0-9]{6,20}$", str);
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean IsMobilephone(String str) {
		return match("^1\\d{10}$", str);
	}

	/** An identity card number: 15 digits, or 17 digits and a digit or X. */
	public static boolean IsIDcard(String str) {
		return match("^(\\d{15}|\\d{17}[\\dXx])$", str);
	}

	private static boolean match(String regex, String str) {
		return str != null && Pattern.matches(regex, str);
	}
}
