/*
 * Read-only record of one sign-up: joinid names the registration and newsid the activity.
 */
package com.belrero.yccxy.model;

/**
 * 我的报名：报名记录及其活动
 */
public class HasJoinMDL {
	private String joinid;
	private String newsid;
	private String title;
	private String subtitle;
	private String content;
	private String remark;
	private String photourl;
	/**
	 * status and joinstatus are two separate string codes; neither is interpreted here.
	 */
	private String status;
	private String joinstatus;

	public String getJoinid() {
		return joinid;
	}

	public String getNewsid() {
		return newsid;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}

	public String getPhotourl() {
		return photourl;
	}

	public String getStatus() {
		return status;
	}

	public String getJoinstatus() {
		return joinstatus;
	}
}
