/*
 * Read-only holder for the Android help page URL.
 */
package com.belrero.yccxy.model;

/**
 * 帮助页面
 */
public class HelpMDL {
	private String androidurl;

	public String getAndroidurl() {
		return androidurl;
	}
}
