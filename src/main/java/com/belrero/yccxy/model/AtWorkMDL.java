/*
 * Read-only holder for one event or planned-work entry, getters only.
 */
package com.belrero.yccxy.model;

/**
 * 高速事件或计划施工的一条：内容与发生时间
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
