/*
 * A news special's specialid and jpgurl, read through getters.
 */
package com.belrero.yccxy.model;

/**
 * 资讯专题
 */
public class SpecialMDL {
	private String specialid;
	private String jpgurl;

	public String getSpecialid() {
		return specialid;
	}

	public String getJpgurl() {
		return jpgurl;
	}
}
