/*
 * Maps event type codes to named constants; 未知 holds an empty code.
 */
package com.belrero.yccxy.common;

public enum EventTypeEnum {
	重大事件("1006001"),
	计划施工("1006002"),
	公告("1006003"),
	集团内部事件("1006004"),
	未知("");


	private final String typeCode;

	private EventTypeEnum(String _code) {
		this.typeCode = _code;
	}

	public String getCode() {
		return typeCode;
	}

	/**
	 * 获取事件类型枚举
	 * @param eventtypecode
	 * @return
	 */
	public static EventTypeEnum getEventTypeEnum(String eventtypecode){
		for(EventTypeEnum ete:EventTypeEnum.values()){
			if(ete.getCode().equals(eventtypecode))
				return ete;
		}
		return null;
	}
}
