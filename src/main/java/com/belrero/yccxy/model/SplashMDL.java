/*
 * Splash picurl, its target url and linked carclubnewid; the id is text, so compare it as a string
 * against "0".
 */
package com.belrero.yccxy.model;

/**
 * 启动页图片
 */
public class SplashMDL {
	private String picurl;
	private String url;
	/** "0" 表示没有关联的车友会活动 */
	private String carclubnewid;

	public String getPicurl() {
		return picurl;
	}

	public String getUrl() {
		return url;
	}

	public String getCarclubnewid() {
		return carclubnewid;
	}
}
