/*
 * One motorway sketch map: its name, mapid and background image URL, all strings readable through
 * getters.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 高速路况简图：名称、地图编号与底图地址
 */
public class SimpleGraphyMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String mapid;
	private String url;

	public String getName() {
		return name;
	}

	public String getMapid() {
		return mapid;
	}

	public String getUrl() {
		return url;
	}
}
