/*
 * Read-only follow post: id, author, text, the praise list and the list of reply comments.
 */
package com.belrero.yccxy.model;

import java.util.List;

/**
 * 跟帖：作者、内容、顶的人和回复
 */
public class FollowMDL {
	private String forumid;
	private String forumusername;
	private String content;
	/**
	 * Entries are untyped Object values; callers cast them to whatever the parser stored.
	 */
	private List<Object> praiselist;
	private List<CommentMDL> commentlist;

	public String getForumid() {
		return forumid;
	}

	public String getForumusername() {
		return forumusername;
	}

	public String getContent() {
		return content;
	}

	public List<Object> getPraiselist() {
		return praiselist;
	}

	public List<CommentMDL> getCommentlist() {
		return commentlist;
	}
}
