/*
 * Read-only public service entry: name, URL and remark.
 */
package com.belrero.yccxy.model;

/**
 * 公共服务
 */
public class PublicMDL {
	private String name;
	private String url;
	/** 图标名 "p"+remark */
	private String remark;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getRemark() {
		return remark;
	}
}
