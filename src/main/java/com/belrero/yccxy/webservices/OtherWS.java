/*
 * Requests for news, home-screen buttons, traffic helper content and the forum threads attached to
 * news items. Each method follows one pattern: a URL from GetMethodURL, base params from
 * getParams(), its own fields added, then a blocking postToJson through getHttpClient(). Ids and
 * paging values are passed through as strings with no parsing or range checks, so the server sees
 * exactly what the caller gave. Any exception is swallowed and the method returns null, so callers
 * must read null as a failed request.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 其他服务
 * */
public class OtherWS extends BaseWS {

	/**
	 * The Context goes to BaseWS, which provides the URL, params and client helpers.
	 */
	public OtherWS(Context context) {
		super(context);
	}

	/**
	 * 新闻
	 * 
	 * @param newstype
	 * @param pageindex
	 * @param pagesize
	 * @return JSONObject response
	 */
	public JSONObject fetchNewsByType(String newstype, String pageindex,
			String pagesize) {
		// Null is returned if building or sending the request throws.
		JSONObject response = null;
		try {
			String url = GetMethodURL("news/fetchNewsByType");
			RequestParams params = getParams();
			// Values go out unparsed; for example, pageindex "1" and pagesize "10" are sent as the
			// strings "1" and "10".
			params.put("newstype", newstype);
			params.put("pageindex", pageindex);
			params.put("pagesize", pagesize);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 主界面按钮
	 * 
	 * @return JSONObject response
	 */
	public JSONObject fetchMainButtons() {
		JSONObject response = null;
		try {
			// Only the base params are posted; this endpoint takes no inputs here.
			String url = GetMethodURL("news/fetchMainButtons");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 车友之家u小秘
	 * 
	 * */
	public JSONObject fetchHelper() {
		JSONObject response = null;
		try {
			// fetchHelper and fetchSimpleImage use the traffic/ path prefix, unlike the news/
			// calls around them, and post only base params.
			String url = GetMethodURL("traffic/fetchHelper");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 图文列表
	 * 
	 * */
	public JSONObject fetchSimpleImage() {
		JSONObject response = null;
		try {
			String url = GetMethodURL("traffic/fetchSimpleImage");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 专题列表
	 * 
	 * */
	public JSONObject fetchNewsSpecials() {
		JSONObject response = null;
		try {
			String url = GetMethodURL("news/fetchNewsSpecials");
			RequestParams params = getParams();
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 车友对话频道
	 * 
	 * */
	public JSONObject fetchForumsByNewsID(String newsid, String pagesize,
			String pageindex) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("news/fetchForumsByNewsID");
			RequestParams params = getParams();
			// The argument order here is (newsid, pagesize, pageindex), while fetchNewsByType
			// takes (pageindex, pagesize); callers passing positional strings must follow each
			// order or the page size and index will be swapped.
			params.put("newsid", newsid);
			params.put("pagesize", pagesize);
			params.put("pageindex", pageindex);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 车友信息发表
	 * 
	 * */
	public JSONObject followForumOnNews(String newsid, String content,
			String userid) {
		JSONObject response = null;
		try {
			// followForumOnNews is keyed on newsid, while addCommentOnForum and addPraiseOnForum
			// are keyed on forumid, so replies and likes target a thread rather than the news
			// item.
			String url = GetMethodURL("news/followForumOnNews");
			RequestParams params = getParams();
			params.put("newsid", newsid);
			params.put("content", content);
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 车友评论回复
	 * 
	 * */
	public JSONObject addCommentOnForum(String forumid, String content,
			String userid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("news/addCommentOnForum");
			RequestParams params = getParams();
			params.put("forumid", forumid);
			params.put("content", content);
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 车友赞
	 * 
	 * */
	public JSONObject addPraiseOnForum(String forumid, String userid) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("news/addPraiseOnForum");
			RequestParams params = getParams();
			// Only forumid and userid are sent; repeated calls go out as-is, with no client-side
			// check for an earlier like.
			params.put("forumid", forumid);
			params.put("userid", userid);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

}
