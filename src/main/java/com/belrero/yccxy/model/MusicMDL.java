/*
 * Serializable chart entry: play URL, board, song, singer, and ranks for this week, last week and
 * best.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 音乐榜中的一首歌
 */
public class MusicMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	/**
	 * boardid is an int here, while MyMusicMDL keeps it as a String.
	 */
	private int boardid;
	private String boardname;
	private String musicname;
	private String singer;
	/**
	 * Ranks are strings so last week can hold a non-number marker.
	 */
	private String thisweekrank;
	/** 上周名次，“新”表示新上榜 */
	private String lastweekrank;
	private String toprank;

	public String getUrl() {
		return url;
	}

	public int getBoardid() {
		return boardid;
	}

	public String getBoardname() {
		return boardname;
	}

	public String getMusicname() {
		return musicname;
	}

	public String getSinger() {
		return singer;
	}

	public String getThisweekrank() {
		return thisweekrank;
	}

	public String getLastweekrank() {
		return lastweekrank;
	}

	public String getToprank() {
		return toprank;
	}
}
