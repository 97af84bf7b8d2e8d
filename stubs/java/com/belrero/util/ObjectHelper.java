/*
 * Stand-in for the maker's library class (com.belrero.util), written for this project: text to number.
 */
package com.belrero.util;

public class ObjectHelper {

	/** The number in s; 0 for null or text that is no number. */
	public static float Convert2Float(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
