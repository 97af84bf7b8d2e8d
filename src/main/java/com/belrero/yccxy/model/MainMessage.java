/*
 * Read-only id and content of one home page message.
 */
package com.belrero.yccxy.model;

/**
 * 首页插播消息
 */
public class MainMessage {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
