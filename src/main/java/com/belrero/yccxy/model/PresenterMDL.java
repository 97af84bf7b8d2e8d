/*
 * Read-only presenter profile: id, name, Weibo page URL, memo and head photo URL.
 */
package com.belrero.yccxy.model;

/**
 * 主持人
 */
public class PresenterMDL {
	private String id;
	private String name;
	private String weibourl;
	private String memo;
	private String headphotourl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getWeibourl() {
		return weibourl;
	}

	public String getMemo() {
		return memo;
	}

	public String getHeadphotourl() {
		return headphotourl;
	}
}
