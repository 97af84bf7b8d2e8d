/*
 * Holds one loadpage_setting row: id, name, raw image bytes, a minimum show time, time added, text
 * and a flag.
 */
package com.belrero.yccxy.model;

/**
 * loadpage_setting 表的一行：图片及其显示设置
 */
public class LoadPageSettingMDL {
	private String id;
	private String name;
	/**
	 * Holds a byte array; the getter and setter pass the same array object, not a copy.
	 */
	private byte[] imageStreamString;
	/**
	 * An int, so an unset value reads as 0.
	 */
	private int minShowTime;
	private String inTime;
	private String text;
	private int flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getImageStreamString() {
		return imageStreamString;
	}

	public void setImageStreamString(byte[] imageStreamString) {
		this.imageStreamString = imageStreamString;
	}

	public int getMinShowTime() {
		return minShowTime;
	}

	public String getInTime() {
		return inTime;
	}

	public String getText() {
		return text;
	}

	public int getFlag() {
		return flag;
	}
}
