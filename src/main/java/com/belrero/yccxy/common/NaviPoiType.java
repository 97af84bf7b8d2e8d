/*
 * Kinds of navigation points, each with a Chinese display label from getValue; NULL's label is the
 * string "null", not a null reference.
 */
package com.belrero.yccxy.common;

public enum NaviPoiType {
	PARK("停车场"), GAS("加油站"), WASH("洗车店"), REPAIRE("维修店"), ETC("ETC充值"), ENTRANCE(
			"高速出入口"), SERVICE("服务区"), TOLL("收费站"), HOME("家"), CORPORATION("公司"), FRIEND(
			"朋友"), HISTORY("历史记录"), SEARCH("搜索"), NULL("null");
	private String value;

	private NaviPoiType(String s) {
		this.value = s;
	}

	public String getValue() {
		return value;
	}
}
