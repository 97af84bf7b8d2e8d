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
	/** yyyy-MM-dd HH:mm:ss */
	private String created;
	/** "1" 为热点，显示在顶部轮播 */
	private String ishot;
	private String url;
	/** url 为空时显示的内容 */
	private String html;
	private String forumnum;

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

	public String getCreated() {
		return created;
	}

	public String getIshot() {
		return ishot;
	}

	public String getUrl() {
		return url;
	}

	public String getHtml() {
		return html;
	}

	public String getForumnum() {
		return forumnum;
	}
}
