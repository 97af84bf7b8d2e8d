/*
 * Serializable news item: id, titles, picture, hot flag, creation time, link, post count and HTML
 * body.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsMDL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String newsid;
	private String title;
	private String subtitle;
	private String picurl;
	/**
	 * ishot and forumnum are strings too, so callers compare or parse them themselves.
	 */
	private String ishot;
	private String created;
	private String url;
	private String forumnum;
	private String html;

	public String getNewsid() {
		return newsid;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getIshot() {
		return ishot;
	}

	public String getCreated() {
		return created;
	}

	public String getUrl() {
		return url;
	}

	public String getForumnum() {
		return forumnum;
	}

	public String getHtml() {
		return html;
	}
}
