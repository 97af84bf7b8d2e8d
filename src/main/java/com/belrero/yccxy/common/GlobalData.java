/*
 * Process-wide static state shared by all callers: run time, device id, lock objects, the picture
 * cache path, a service on/off flag and cached road lists. None of these fields are synchronized,
 * so threads that share them must coordinate outside this class.
 */
package com.belrero.yccxy.common;

import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;

import java.util.List;

public class GlobalData {
	public static long RunTime = 0;// 应用程序执行时间
	public   static String imei;
	public static Object threadDBLock = "";
	public static Object threadBaiduMapLock = "";
	/**
	 * 图片存储目录
	 */
	public static String cachePath = "/sdcard/yccxy/Picture/";
	/**
	 * 全局服务状态，true表示开启，false表示暂停
	 */
	public static boolean ServiceState=true;
	/**
	 * 基本旧路况信息
	 */
	public static List<RoadOldMDL> roadolds=null;
	public static List<RoadPoiMDL> roadpois=null;
}
