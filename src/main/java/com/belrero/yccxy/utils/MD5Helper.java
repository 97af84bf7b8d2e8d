package com.belrero.yccxy.utils;

import java.security.MessageDigest;

/**
 * MD5摘要（密码在发送前做摘要）
 */
public class MD5Helper {

	/** The lower-case hex MD5 of the UTF-8 text. */
	public static String GetMD5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
