/*
 * Read-only author name and text of one reply to a follow post.
 */
package com.belrero.yccxy.model;

/**
 * 跟帖的回复
 */
public class CommentMDL {
	private String commentername;
	private String commentcontent;

	public String getCommentername() {
		return commentername;
	}

	public String getCommentcontent() {
		return commentcontent;
	}
}
