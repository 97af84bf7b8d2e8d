/*
 * One point on a motorway section with its name, miles and owning section id as strings;
 * ObjectHelper.getRoadPoiById finds one by id.
 */
package com.belrero.yccxy.model;

import com.belrero.yccxy.common.PoiTypeEnum;

/**
 * 高速路段上的POI（收费站、互通立交、服务区）
 */
public class RoadPoiMDL {
	private String id;
	private String name;
	private String miles;
	private String roadoldid;
	private String pointtype;
	/** JSON：收费站或服务区的详细信息 */
	private String remark;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMiles() {
		return miles;
	}

	public String getRoadOldId() {
		return roadoldid;
	}

	/**
	 * Converts the stored text on every call rather than caching the enum.
	 */
	public PoiTypeEnum getPointType() {
		return PoiTypeEnum.getPoiTypeEnum(pointtype);
	}

	public String getRemark() {
		return remark;
	}
}
