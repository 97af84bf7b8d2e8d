/*
 * Converts server strings to numbers, text, map points and lists, and finds road sections or POIs
 * by id. Convert2Double and Convert2Int never throw: null, blank or malformed text yields 0. Both
 * lookups return null when the list is null, the id is null or nothing matches.
 */
package com.belrero.yccxy.utils;

import com.baidu.mapapi.model.LatLng;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类型转换与查找
 */
public class ObjectHelper {

	public static float Convert2Float(String val) {
		return com.belrero.util.ObjectHelper.Convert2Float(val);
	}

	public static double Convert2Double(String val) {
		try {
			// trim() lets " 12.5 " parse as 12.5; a null val throws inside the try and also ends
			// as 0.
			return Double.parseDouble(val.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int Convert2Int(String val) {
		try {
			return Integer.parseInt(val.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String Convert2String(double val) {
		return String.valueOf(val);
	}

	public static String Convert2String(int val) {
		return String.valueOf(val);
	}

	public static String Convert2String(Date date, String format) {
		// A new SimpleDateFormat per call keeps that non-thread-safe class from being shared
		// between threads.
		return date == null ? "" : new SimpleDateFormat(format).format(date);
	}

	/** The parts of val split by the regex; empty for null or "". */
	public static List<String> Convert2ListString(String val, String regex) {
		List<String> list = new ArrayList<String>();
		if (val != null && val.length() > 0)
			for (String s : val.split(regex))
				list.add(s);
		return list;
	}

	public static LatLng Convert2GeoPoint(String lat, String lng) {
		// Unparsable coordinates become 0, so a bad pair yields the point (0, 0) rather than an
		// error.
		return new LatLng(Convert2Double(lat), Convert2Double(lng));
	}

	public static RoadOldMDL getRoadOldById(List<RoadOldMDL> list, String id) {
		if (list != null)
			for (RoadOldMDL m : list)
				if (id != null && id.equals(m.getRoadoldid()))
					return m;
		return null;
	}

	public static RoadPoiMDL getRoadPoiById(List<RoadPoiMDL> list, String id) {
		if (list != null)
			for (RoadPoiMDL m : list)
				if (id != null && id.equals(m.getId()))
					return m;
		return null;
	}
}
