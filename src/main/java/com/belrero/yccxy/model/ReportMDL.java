/*
 * One road report with its sdesc, nickyname, created time, photo URL and event type, all strings
 * readable only through getters.
 */
package com.belrero.yccxy.model;

/**
 * 车友报料（event/fetchEvents、event/myEvents）
 */
public class ReportMDL {
	private String sdesc;
	private String nickyname;
	private String created;
	private String photourl;
	private String eventtype;

	public String getSdesc() {
		return sdesc;
	}

	public String getNickyname() {
		return nickyname;
	}

	public String getCreated() {
		return created;
	}

	public String getPhotourl() {
		return photourl;
	}

	public String getEventtype() {
		return eventtype;
	}
}
