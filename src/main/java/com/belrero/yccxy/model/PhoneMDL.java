/*
 * Read-only name and number of one service phone line.
 */
package com.belrero.yccxy.model;

/**
 * 服务电话：名称与号码
 */
public class PhoneMDL {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
