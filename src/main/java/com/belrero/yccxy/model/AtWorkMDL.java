package com.belrero.yccxy.model;

/**
 * 高速事件与计划施工（gst/fetchTShapeEvent）
 */
public class AtWorkMDL {
	private String remark;
	private String occtime;

	public String getRemark() {
		return remark;
	}

	public String getOcctime() {
		return occtime;
	}
}
