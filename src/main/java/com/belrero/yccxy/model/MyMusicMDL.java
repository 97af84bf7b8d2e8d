/*
 * Read-only board id and name of a saved music chart.
 */
package com.belrero.yccxy.model;

/**
 * 收藏的音乐榜单
 */
public class MyMusicMDL {
	private String boardid;
	private String boardname;

	public String getBoardid() {
		return boardid;
	}

	public String getBoardname() {
		return boardname;
	}
}
