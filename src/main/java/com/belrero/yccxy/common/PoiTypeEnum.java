/*
 * Maps POI type codes to named constants; every code is distinct and none is empty.
 */
package com.belrero.yccxy.common;

public enum PoiTypeEnum {
	收费站("1002001"), 全部服务区("1003001"), 只有吃饭服务区("1003002"), 只有加油站服务区("1003003"), 停车服务区("1003004"), 
	互通立交("1002002");

	private final String typeCode;

	private PoiTypeEnum(String _code) {
		this.typeCode = _code;
	}

	public String getCode() {
		return typeCode;
	}

	/**
	 * 获取POI类型枚举
	 * @param poitypecode
	 * @return
	 */
	public  static PoiTypeEnum getPoiTypeEnum(String poitypecode){
		for(PoiTypeEnum pte:PoiTypeEnum.values()){
			if(pte.getCode().equals(poitypecode))
				return pte;
		}
		return null;
	}
}
