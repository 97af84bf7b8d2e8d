/*
 * Mutable holder for one radio chat message, with equality by msgid.
 */
package com.belrero.yccxy.model;

/**
 * 电台互动消息；同一msgid即同一条消息
 */
public class BrocastChatMDL {
	private String msgid;
	private String content;
	private String createtime;
	private String nickname;
	/** 0 听众，1 主持人，2 嘉宾 */
	private String position;
	private String programid;

	public String getMsgid() {
		return msgid;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPosition() {
		return position;
	}

	public String getProgramid() {
		return programid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setProgramid(String programid) {
		this.programid = programid;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when both share the same non-null msgid; a message with a null msgid equals
		// nothing, not even itself, so it never matches in lists or sets.
		return o instanceof BrocastChatMDL && msgid != null && msgid.equals(((BrocastChatMDL) o).msgid);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal messages share a msgid and so a hash; a null msgid hashes to 0.
		return msgid == null ? 0 : msgid.hashCode();
	}
}
