/*
 * A trafficid with x and y kept as strings; callers convert them to numbers before drawing.
 */
package com.belrero.yccxy.model;

/**
 * 城区路况图上一段道路的染色起点（原图坐标）
 */
public class SimpleMapBaseData {
	private String trafficid;
	private String x;
	private String y;

	public String getTrafficid() {
		return trafficid;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}
