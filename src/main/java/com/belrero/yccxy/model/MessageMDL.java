/*
 * Read-only push message: id, event type code and text, with upper-case field names.
 */
package com.belrero.yccxy.model;

/**
 * 推送消息（push/fetchPushMsg）
 */
public class MessageMDL {
	private String OID;
	private String EVENTTYPE;
	private String MESSAGE;

	public String getOID() {
		return OID;
	}

	public String getEVENTTYPE() {
		return EVENTTYPE;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}
}
