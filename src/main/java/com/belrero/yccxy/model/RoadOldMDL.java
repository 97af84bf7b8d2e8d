/*
 * Base data of one motorway section, kept as server strings with getters only; remark holds JSON
 * text that readers must parse themselves. ObjectHelper.getRoadOldById finds an entry by matching
 * roadoldid.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 高速路段（旧路）基础信息
 */
public class RoadOldMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String roadoldid;
	private String newcode;
	private String shortname;
	/** JSON，如 {"direction":"A←→B","area":"..."} */
	private String remark;
	private String iconfile;
	private String startend;

	public String getRoadoldid() {
		return roadoldid;
	}

	public String getNewcode() {
		return newcode;
	}

	public String getShortname() {
		return shortname;
	}

	public String getRemark() {
		return remark;
	}

	public String getIconfile() {
		return iconfile;
	}

	public String getStartend() {
		return startend;
	}
}
