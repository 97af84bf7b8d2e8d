/*
 * Read-only title and URL of one car-services page.
 */
package com.belrero.yccxy.model;

/**
 * 车务页面
 */
public class CarBussinessMDL {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
