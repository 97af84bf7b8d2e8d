/*
 * Reads and writes the app's small persisted settings: the last known latitude and longitude as
 * strings, on/off flags for GPS provider, sound, 3D map, avoiding highways and the speed display,
 * plus a version string and a time string. Each getter supplies its own default when nothing has
 * been stored, so callers need no prior save. CarDriveActivity reads the 3D flag when building its
 * map and saves the last fix when it is destroyed.
 */
package com.belrero.yccxy.cardrivemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;

/**
 * Each setting lives in its own private preferences file under one key. Every save
 * commits synchronously, and the result is ignored.
 */
public class SharedPreferencesUtil {

	/**
	 * 保存最后一次定位成功的数据。
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	public static void SaveLatLng(String lat, String lng,Context context) {
		// Latitude and longitude share one file under separate keys but go through two editors and
		// two commits, so the pair is not written as one step.
		SharedPreferences latlng = context.getSharedPreferences("last_latlng",Context.MODE_PRIVATE);
		latlng.edit().putString("lat", lat).commit(); // 存储键值对
		latlng.edit().putString("lng", lng).commit(); // 存储键值对
	}

	/**
	 * Returns null when nothing was saved, otherwise parses both strings back to doubles; a stored
	 * value that is not a number makes parseDouble throw NumberFormatException.
	 */
	public static LatLng getShareLatLng(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"last_latlng", Context.MODE_PRIVATE);
		String lat = preferences.getString("lat", "");
		String lng = preferences.getString("lng", "");
		if (lat == null || lat == "" || lng == null || lng == "") {
			return null;
		} else {
			return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		}

	}
	
	/**
	 * Stores the GPS provider flag on its own; getGPSProvider reads it back.
	 */
	public static void SaveGPSProvider(Boolean isGPS,Context context) {
		SharedPreferences gps = context.getSharedPreferences("gps_setting",Context.MODE_PRIVATE);
		gps.edit().putBoolean("isgps", isGPS).commit(); // 存储键值对
	}
	
	/**
	 * Defaults to true when the flag was never saved.
	 */
	public static Boolean getGPSProvider(Context context) {
		SharedPreferences gps = context.getSharedPreferences(
				"gps_setting", Context.MODE_PRIVATE);
		Boolean isgpsopen = gps.getBoolean("isgps", true);
		return isgpsopen;
	}
	
	
	public static void SaveSoundSet(Boolean sound,Context context) {
		SharedPreferences ssound = context.getSharedPreferences("sound_setting",Context.MODE_PRIVATE);
		ssound.edit().putBoolean("issound", sound).commit(); // 存储键值对
	}
	
	/**
	 * Sound defaults to on when never saved.
	 */
	public static Boolean getsoundseting(Context context) {
		SharedPreferences ssound = context.getSharedPreferences(
				"sound_setting", Context.MODE_PRIVATE);
		Boolean issound = ssound.getBoolean("issound", true);
		return issound;
	}
	
	
	public static void SaveMap3D(Boolean Map3D,Context context) {
		SharedPreferences map = context.getSharedPreferences("map_setting",Context.MODE_PRIVATE);
		map.edit().putBoolean("is3d", Map3D).commit(); // 存储键值对
	}
	
	/**
	 * 3D defaults to off, so the map keeps its starting tilt until true is saved.
	 */
	public static Boolean getMap3D(Context context) {
		SharedPreferences map = context.getSharedPreferences("map_setting", Context.MODE_PRIVATE);
		Boolean is3d = map.getBoolean("is3d", false);
		return is3d;
	}
	
	
	
	public static void SaveNavNoHighWay(Boolean isNoHighWay,Context context) {
		SharedPreferences nav = context.getSharedPreferences("nav_setting",Context.MODE_PRIVATE);
		nav.edit().putBoolean("isnohighway", isNoHighWay).commit(); // 存储键值对
	}
	
	/**
	 * Highway avoidance defaults to off.
	 */
	public static Boolean getNavNoHighWay(Context context) {
		SharedPreferences nav = context.getSharedPreferences("nav_setting", Context.MODE_PRIVATE);
		Boolean isnohighway = nav.getBoolean("isnohighway", false);
		return isnohighway;
	}	
	
	
	public static void SaveSpeed(Boolean isSpeedOpen,Context context) {
		SharedPreferences speed = context.getSharedPreferences("speed_setting",Context.MODE_PRIVATE);
		speed.edit().putBoolean("isSpeedOpen", isSpeedOpen).commit(); // 存储键值对
	}
	
	/**
	 * The speed display defaults to on.
	 */
	public static Boolean getSpeed(Context context) {
		SharedPreferences speed = context.getSharedPreferences("speed_setting", Context.MODE_PRIVATE);
		Boolean isSpeedOpen = speed.getBoolean("isSpeedOpen", true);
		return isSpeedOpen;
	}
	
	
	public static void SaveSoVersion(String verno,Context ct){
		SharedPreferences soversion = ct.getSharedPreferences("soversion", Context.MODE_PRIVATE);
		soversion.edit().putString("verno", verno).commit(); // 存储键值对
	}
	
	
	/**
	 * Returns "0" when no version has been saved.
	 */
	public static String getsoversion(Context ct){
		SharedPreferences soversion = ct.getSharedPreferences(
				"soversion", Context.MODE_PRIVATE);
		String version=soversion.getString("verno", "0");
		return version;
	}
	
	/**
	 * Unlike the other setters, the context comes first here; the time is stored as text without
	 * parsing.
	 */
	public static void setillegaltime(Context ct,String time){
		SharedPreferences illegaltime = ct.getSharedPreferences(
				"illegaltime", Context.MODE_PRIVATE);
		illegaltime.edit().putString("illegaltime", time).commit();
	}
	public static String getillegaltime(Context ct){
		SharedPreferences illegaltime = ct.getSharedPreferences(
				"illegaltime", Context.MODE_PRIVATE);
		// "0" is the default when no time has been saved.
		String time=illegaltime.getString("illegaltime", "0");
		return time;
	}
}
