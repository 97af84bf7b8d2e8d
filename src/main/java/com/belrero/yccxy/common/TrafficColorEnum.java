/*
 * Maps the four traffic state codes 1008001 to 1008004 to constants; getTrafficColorEnum scans
 * them in order and returns the match, or null for an unknown or null code.
 */
package com.belrero.yccxy.common;

public enum TrafficColorEnum {
	正常("1008001"),
	缓慢("1008002"),
	阻塞("1008003"),
	中断("1008004");
	
	private final String typeCode;
	
	private TrafficColorEnum(String typeCode) {
		this.typeCode = typeCode;
	}
	
	public String getCode(){
		return typeCode;
	}
	
	public static TrafficColorEnum getTrafficColorEnum(String code) {
		TrafficColorEnum result = null;
		TrafficColorEnum[] tces =  TrafficColorEnum.values();
		for(TrafficColorEnum tce : tces){
			if(tce.getCode().equals(code)){
				result = tce;
				break;
			}
				
		}
		return result;
	}
}
