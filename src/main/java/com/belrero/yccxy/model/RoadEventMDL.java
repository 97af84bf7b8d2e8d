/*
 * A construction notice's name and createtime, both strings read through getters.
 */
package com.belrero.yccxy.model;

/**
 * 施工提醒的一条：名称与发布时间
 */
public class RoadEventMDL {
	private String name;
	private String createtime;

	public String getName() {
		return name;
	}

	public String getCreatetime() {
		return createtime;
	}
}
