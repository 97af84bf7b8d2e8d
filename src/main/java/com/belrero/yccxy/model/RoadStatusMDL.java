/*
 * Per-section counts keyed by roadoldid, with type1 and type2 left as strings that callers must
 * parse into numbers.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 路段的事件数（type1）与施工数（type2）
 */
public class RoadStatusMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String roadoldid;
	private String type1;
	private String type2;

	public String getRoadoldid() {
		return roadoldid;
	}

	public String getType1() {
		return type1;
	}

	public String getType2() {
		return type2;
	}
}
