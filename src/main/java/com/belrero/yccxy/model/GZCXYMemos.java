/*
 * Read-only holder for the text body of one city road notice.
 */
package com.belrero.yccxy.model;

/**
 * 城区路况提示信息
 */
public class GZCXYMemos {
	private String messagebody;

	public String getMessagebody() {
		return messagebody;
	}
}
