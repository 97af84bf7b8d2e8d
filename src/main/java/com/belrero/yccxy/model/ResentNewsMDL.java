/*
 * One car-club item (event, new car or used car). Most display fields have setters so code can
 * fill or adjust an item, while url, canjoin, numjoin and ishot are getter-only and keep whatever
 * was loaded. Every field is a string, counts and flags included, so callers must parse them
 * themselves.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 车友会活动、新车、二手车条目
 */
public class ResentNewsMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String subtitle;
	private String photourl;
	private String remark;
	private String content;
	private String url;
	private String canjoin;
	/**
	 * A count held as text; ObjectHelper.Convert2Int turns it into a number and gives 0 when it is
	 * null or not a number.
	 */
	private String numjoin;
	private String status;
	private String ishot;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public String getCanjoin() {
		return canjoin;
	}

	public String getNumjoin() {
		return numjoin;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIshot() {
		return ishot;
	}
}
