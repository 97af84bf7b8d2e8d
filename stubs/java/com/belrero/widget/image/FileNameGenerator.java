/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: the file name
 * the bitmap disk cache gives a key (the MD5 of the key in hex).
 */
package com.belrero.widget.image;

import java.security.MessageDigest;

public class FileNameGenerator {

	public static String generator(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}
}
