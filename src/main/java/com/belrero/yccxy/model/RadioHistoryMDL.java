/*
 * Read-only name and recording URL of one past programme.
 */
package com.belrero.yccxy.model;

/**
 * 节目的历史录音
 */
public class RadioHistoryMDL {
	private String name;
	private String recordurl;

	public String getName() {
		return name;
	}

	public String getRecordurl() {
		return recordurl;
	}
}
