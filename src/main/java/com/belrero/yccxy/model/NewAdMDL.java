/*
 * Mutable ad record with picture URL, link and remark.
 */
package com.belrero.yccxy.model;

/**
 * 广告（或作广告位展示的资讯）
 */
public class NewAdMDL {
	/**
	 * name can be set but no method here reads it back.
	 */
	private String name;
	private String carclubnewid;
	private String picurl;
	private String url;
	private String remark;

	public String getCarclubnewid() {
		return carclubnewid;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getUrl() {
		return url;
	}

	public String getRemark() {
		return remark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCarclubnewid(String carclubnewid) {
		this.carclubnewid = carclubnewid;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
