/*
 * Read-only id and label of one home page button.
 */
package com.belrero.yccxy.model;

/**
 * 首页按钮：id 为 "1".."6"，name 为按钮下的文字
 */
public class MainBtnMDL {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
