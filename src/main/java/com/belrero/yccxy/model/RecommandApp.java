/*
 * A recommended app's name, icon and download link, readable only through getters.
 */
package com.belrero.yccxy.model;

/**
 * 推荐应用
 */
public class RecommandApp {
	private String NAME;
	private String ICON;
	private String DOWNLOADLINK;

	public String getNAME() {
		return NAME;
	}

	public String getICON() {
		return ICON;
	}

	public String getDOWNLOADLINK() {
		return DOWNLOADLINK;
	}
}
