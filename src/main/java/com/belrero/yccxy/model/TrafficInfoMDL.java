/*
 * One traffic message or planned-works entry: remark, messagebody and occtime, all kept as
 * strings.
 */
package com.belrero.yccxy.model;

/**
 * 路况信息与计划施工（message/fetchRealTraff、message/fetchTraffPlan）
 */
public class TrafficInfoMDL {
	private String remark;
	private String messagebody;
	private String occtime;

	public String getRemark() {
		return remark;
	}

	public String getMessagebody() {
		return messagebody;
	}

	public String getOcctime() {
		return occtime;
	}
}
