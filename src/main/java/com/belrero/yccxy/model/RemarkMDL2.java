/*
 * Carries a list of road sections and a raw JSON string; json alone has a setter, so it can be
 * filled in or replaced after the list is set.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 高速路段列表（gst/fetchRoadOld 的回复）与附近路段的回复（json）
 */
public class RemarkMDL2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<RoadOldMDL> data;
	private String json;

	public List<RoadOldMDL> getData() {
		return data;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
