/*
 * Holds an app version notice as four strings: version code, download link, force flag and
 * description, all passed through unchanged. It is Serializable so it can be handed on as one
 * object.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

public class VersionInfoMDL implements Serializable {
	private String versioncode;
	private String downloadlink;
	/**
	 * isforce is text, not a boolean; callers decide which values mean a forced update.
	 */
	private String isforce;
	private String versiondesc;
	public String getVersiondesc() {
		return versiondesc;
	}

	public void setVersiondesc(String versiondesc) {
		this.versiondesc = versiondesc;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getDownloadlink() {
		return downloadlink;
	}

	public void setDownloadlink(String downloadlink) {
		this.downloadlink = downloadlink;
	}

	public String getIsforce() {
		return isforce;
	}

	public void setIsforce(String isforce) {
		this.isforce = isforce;
	}
}
