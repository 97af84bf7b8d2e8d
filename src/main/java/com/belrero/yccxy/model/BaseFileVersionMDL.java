/*
 * Read-only pair of a base data file name and its version string.
 */
package com.belrero.yccxy.model;

/**
 * 基础数据文件的版本号
 */
public class BaseFileVersionMDL {
	private String filename;
	private String verno;

	public String getFilename() {
		return filename;
	}

	public String getVerno() {
		return verno;
	}
}
