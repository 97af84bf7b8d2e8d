/*
 * Wraps the single live-stream URL of the radio, readable only through its getter.
 */
package com.belrero.yccxy.model;

/**
 * 电台直播地址
 */
public class RadioPathMDL {
	private String url;

	public String getUrl() {
		return url;
	}
}
