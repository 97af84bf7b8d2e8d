/*
 * Serializable record for events, works and favourites, so it can travel in Bundles and intents;
 * getters only.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 交通事件、施工与收藏（EVENTTYPE "1" 交通事件, "2" 施工, "3" 活动）
 */
public class EventMDL implements Serializable {
	/**
	 * Fixed at 1 so stored or passed instances still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String OID;
	private String EVENTTYPE;
	/**
	 * EVENTTYPE and type are separate fields; the codes listed above apply to EVENTTYPE.
	 */
	private String type;
	private String TITLE;
	private String NAME;
	private String SHORTNAME;
	private String CREATETIME;
	private String occplace;

	public String getOID() {
		return OID;
	}

	public String getEVENTTYPE() {
		return EVENTTYPE;
	}

	public String getType() {
		return type;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getNAME() {
		return NAME;
	}

	public String getSHORTNAME() {
		return SHORTNAME;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public String getOccplace() {
		return occplace;
	}
}
