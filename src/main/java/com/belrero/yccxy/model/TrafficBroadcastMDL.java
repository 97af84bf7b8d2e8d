/*
 * One voice broadcast; reportid is an Integer, so it stays null when no value was ever set.
 */
package com.belrero.yccxy.model;

/**
 * 语音广播（traffic/fetchTrafficBroadcast）
 */
public class TrafficBroadcastMDL {
	private Integer reportid;
	private String remark;
	private String createtime;

	public Integer getReportid() {
		return reportid;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreatetime() {
		return createtime;
	}
}
