/*
 * Shared string keys and numeric codes used across the app: preference and configuration names,
 * broadcast and service action strings, music and broadcast playback message codes, names for
 * stored data-version values, and intent extra keys for points of interest, events and roads.
 * Everything here is a compile-time constant except IMAGE_FILEPATH, which any code can reassign at
 * run time. The string keys are compared by value, so two constants with the same text would
 * collide.
 */
package com.belrero.yccxy.common;

public class Constants {
	public final static String PREFERENCE_ISREADTERM="PREFERENCE_ISREADTERM";
	public final static String PREFERENCE_USERNAME="PREFERENCE_USERNAME";
	public final static String PREFERENCE_USERID="PREFERENCE_USERID";
	public final static String PREFERENCE_USERPHONE="PREFERENCE_USERPHONE";
	public final static String PREFERENCE_AUTOLOGIN="PREFERENCE_AUTOLOGIN";
	
	/**
	 * Read wherever the Baidu map key is needed.
	 */
	public final static String BAIDUMAP_KEY_STRING="YOUR_BAIDUMAP_KEY";
	
	
	public static final String DATA_FILE_VERNO = "SimpleMapBaseDataFileVer";
	public static final String MAP_FILE_VERNO = "SimpleMapBackPicFileVer_verno";
	public static final String MAP_FILE_REMARK = "SimpleMapBackPicFileVer_remark";
	public static final String MAP_DATA = "SimpleMapBaseData";
	/**
	 * 服务的action
	 */
	public static final String MAIN_ACTION = "com.belrero.main.action";
	/**
	 * LoadMessageService sends this action with extra "type" set to "updatechat" after each poll.
	 */
	public static final String BROCAST_ACTION = "com.belrero.brocast.action";
	/**
	 * 配置文件名
	 */
	public static final String CONFIG = "map_config";
	/**
	 * Not final, so any code can change it at run time and every later reader sees the new path.
	 */
	public static String IMAGE_FILEPATH = "/yccxy/Iamge/";
	// gst通讯服务的配置名
	public static final String GST_PULLSERVICE_IMEI = "GST_PULLSERVICE_IMEI";
	public static final String GST_PULLSERVICE_NAME = "com.belrero.gst.PushService";
	public static final String GST_PULLSERVICE_APPVERSION = "GST_PULLSERVICE_APPVERSION";
	public static final String GST_PULLSERVICE_URL = "GST_PULLSERVICE_URL";
	public static final String GST_PULLSERVICE_DEVICEVERSION = "GST_PULLSERVICE_DEVICEVERSION";
	public static final String GST_PULLSERVICE_DEVICEMODEL = "GST_PULLSERVICE_DEVICEMODEL";
	public static final String GST_PULLSERVICE_APPNAME = "GST_PULLSERVICE_APPNAME";
	/**
	 * Name of the preference file that the PREFERENCE_ keys are stored under.
	 */
	public final static String PREFERENCE_NAME = "GST_PREFERENCE_NAME";// 配置文件命名
	public final static String BROCAST = "brocast";
	public final static String BROCAST_SHOW = "BROCAST_SHOW";
	public final static String MUSIC = "music";
	public final static String MUSCI_SHOW = "MUSIC_SHOW";
	/**
	 * 音乐相关
	 */
	public static final String MUSCI_BOARD = "com.belrero.music_board";
	public static final String MUSCI_PLAY = "music_play";
	public static final String MUSCI_LOAD = "music_load";
	public static final String MUSCI_ERROR = "music_error";
	public static final String MUSCI_LOADING = "com.belrero.music_loading";
	/*
	 * 播放服务发送的消息
	 */
	// 播放
	public static final int PLAY_MSG = 0;
	// 暂停
	public static final int PAUSE_MSG = 1;
	// 停止
	public static final int STOP_MSG = 2;
	// 重新播放
	public static final int RESUME_MSG = 3;
	// 更新播放列表
	public static final int SETMUSICLIST = 4;
	// 显示正在播放的内容
	public static final int SHOWCURRENTPLAY = 5;
	// 播放音乐播报
	public static final int PLAY_BROCAST = 6;
	// 播放收听记录音乐(如果有未播放完的)
	public static final int PLAY_BROCASTHISTORY = 7;
	// 显示当前的播报(用于在登录页面时显示)
	public static final int SHOWCURRBROCAST = 8;
	// 判断是否有内容在播放
	public static final int SHOWBROCASTPLAYSTATU = 9;
	/**
	 * Status query for music playback, alongside SHOWBROCASTPLAYSTATU and SHOWMAINPLAYSTATU.
	 */
	public static final int SHOWMUSICPLAYSTATU = 10;
	// 判断是否正在播放音乐
	public static final int SHOWMAINPLAYSTATU = 11;

	// 简易地图版本
	public final static String SQL_SIMPLEMAPSVER = "SQL_SIMPLEMAPSVER";
	// 简易地图公用版本
	public final static String SQL_SIMPLEMAPPUBVER = "SQL_SIMPLEMAPPUBVER";
	// 行业区域版本
	public final static String SQL_AREAVER = "SQL_ATRAVER";
	// 收费站版本
	public final static String SQL_ROADVER = "SQL_ROADVER";
	// 服务服务版本号
	public final static String SQL_ROADPOIVER = "SQL_ROADPOIVER";
	// 设施版本号
	public final static String SQL_DEVICEPOIVER = "SQL_DEVICEPOIVER";
	// 气象台版本号
	public final static String SQL_STATIONVER = "SQL_STATIONVER";
	// 普通路况信息用户反馈版本
	public final static String SQL_ROADOLDVER = "SQL_ROADOLDVER";
	// 收费站提交版本号
	public final static String SQL_ROADNEWVER = "SQL_ROADNEWVER";
	// 收费站提交信息版本号
	public final static String SQL_ROADNEWPOIVER = "SQL_ROADNEWPOIVER";
	// 天气城市版本号
	public final static String SQL_WEATHERCITYVER = "SQL_WEATHERCITYVER";
	
	public final static String SQL_ISVIP = "SQL_ISVIP";


	/**
	 * Intent extra keys; sender and receiver must use the same constant.
	 */
	public final static String PoiID="PoiID";
	public final static String StationPoiID="StationPoiID";
	public final static String FavStatu="FavStatu";
	public final static String IsFav="IsFav";
	public final static String EventID="EventID";
	public final static String RoadEventCount="RoadEventCount";
	public final static String LoadEventDetailActivityNameEnum="LoadEventDetailActivityNameEnum";
	
	public final static String RoadOldID="RoadOldID";
	public final static String RoadOldName="RoadOldName";
	public final static String RoadNewID="RoadNewID";
	public final static String RoadPhone="RoadPhone";
	
}
