/*
 * One programme of the radio schedule, kept as server strings and exposed through getters only, so
 * the app can read an instance but never change it; being Serializable, a programme can be passed
 * on whole.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 电台节目单中的一个节目
 */
public class RadioListMDL implements Serializable {
	/**
	 * Fixed version tag for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String programid;
	private String name;
	/** 开始时间 HH:mm */
	private String starttime;
	/** 结束时间 HH:mm */
	private String endtime;
	/** 显示用的时段，如 07:00-09:00 */
	private String startend;
	private String djinfo;
	private String memo;
	/** 12801：可与主播互动 */
	private String canforum;
	/** 录音条数（数字字符串） */
	private String historynum;

	public String getProgramid() {
		return programid;
	}

	public String getName() {
		return name;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getStartend() {
		return startend;
	}

	public String getDjinfo() {
		return djinfo;
	}

	public String getMemo() {
		return memo;
	}

	public String getCanforum() {
		return canforum;
	}

	public String getHistorynum() {
		return historynum;
	}
}
