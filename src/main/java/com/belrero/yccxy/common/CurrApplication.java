/*
 * Holds app-wide state in one Application instance reached through the static getInstance().
 * onCreate stores itself, reads the Android ID as device id, opens the config SharedPreferences,
 * starts location through BDLocationHelper and keeps its LocationClient. The other fields are
 * plain holders that screens set and read, such as the logged-in user, play flags and the latest
 * position.
 */
package com.belrero.yccxy.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrero.yccxy.model.User;

/**
 * 应用全局状态：登录用户、播放状态、定位结果、设备号与配置
 */
public class CurrApplication extends Application {
	private static CurrApplication instance;

	/**
	 * Public and separate from user; nothing here keeps the two in step.
	 */
	public boolean isLogin = false;
	public String deviceID;
	public SharedPreferences spf;
	public LocationClient mLocClient;

	private User user;
	private String username;
	private String phone;
	/**
	 * Starts as an empty string, not null.
	 */
	private String autoplay = "";
	private boolean isplay;
	private double latitude;
	private double longitude;
	private String addstr;
	private PoiInfo poiinfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance() is non-null for later code; before onCreate it returns null.
		instance = this;
		deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		spf = getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
		BDLocationHelper.getInstance(this).openLocation();
		// Copied from the helper only after openLocation has run.
		mLocClient = BDLocationHelper.getInstance(this).mLocClient;
	}

	public static CurrApplication getInstance() {
		return instance;
	}

	public User getLoginUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAutoplay() {
		return autoplay;
	}

	public void setAutoplay(String autoplay) {
		this.autoplay = autoplay;
	}

	public void setIsplay(boolean isplay) {
		this.isplay = isplay;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddstr() {
		return addstr;
	}

	public void setAddstr(String addstr) {
		this.addstr = addstr;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public PoiInfo getPoiinfo() {
		return poiinfo;
	}

	public void setPoiinfo(PoiInfo poiinfo) {
		this.poiinfo = poiinfo;
	}
}
