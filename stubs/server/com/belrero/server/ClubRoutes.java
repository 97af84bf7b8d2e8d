/*
 * Part of the replacement backend: the car club (club_events: events, new cars and used cars told apart by
 * "kind"; joins and join_people: sign-ups and their people) and the forums of news and club events (forums,
 * scope "news" or "club"; forum_comments; forum_praises).
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the car-club and forum routes; every handler reads request parameters through r.p and rows
 * through r.db(), and a Fail carries the message shown for a rejected request.
 */
class ClubRoutes {
	/** Sign-up states: 12201 waiting (the member may still change it), 12202 confirmed, 12203 refused. */
	static final String WAITING = "12201";
	/** canjoin of an event open for sign-up. */
	static final String OPEN = "12002";

	static void register(ReplacementServer s) {
		s.route("club/fetchLastestEvents", r -> items(r, "event"));
		s.route("club/fetchNewCars", r -> items(r, "newcar"));
		s.route("club/fetchOldCars", r -> items(r, "oldcar"));
		// Returns an array of one item so the reply has the same shape as the list routes; an
		// unknown id fails instead of giving an empty array.
		s.route("club/fetchEventByID", r -> {
			JSONObject e = r.db().first("club_events", "id", r.p("id"));
			if (e == null) throw new Fail("活动不存在");
			return new JSONArray().put(item(r, e));
		});
		s.route("club/join", r -> {
			JSONObject in = new JSONObject(r.p("json"));
			// The checks and inserts run under one lock on the db object, so two requests that
			// lock it cannot both pass the already-joined check for the same member and event.
			synchronized (r.db()) {
				JSONObject e = r.db().first("club_events", "id", in.optString("newsid"));
				if (e == null) throw new Fail("活动不存在");
				if (!OPEN.equals(e.optString("canjoin"))) throw new Fail("该活动已停止报名");
				String member = in.optString("memberid");
				if (r.db().first("users", "userid", member) == null) throw new Fail("请先登录");
				if (r.db().first("joins", "newsid", e.optString("id"), "memberid", member) != null)
					throw new Fail("您已报名该活动");
				JSONObject join = r.db().insert("joins", "joinid", new JSONObject().put("newsid", e.optString("id"))
						.put("memberid", member).put("status", WAITING));
				// The member's own details become the first person, with the member's userid; each
				// extra person in "people" is stored with userid "0". A missing "people" array
				// just skips the loop.
				addPerson(r, join, member, in.optString("name"), in.optString("idcard"), in.optString("phone"),
						in.optString("address"));
				JSONArray people = in.optJSONArray("people");
				for (int i = 0; people != null && i < people.length(); i++) {
					JSONObject p = people.getJSONObject(i);
					addPerson(r, join, "0", p.optString("name"), p.optString("idcard"), p.optString("phone"),
							p.optString("address"));
				}
				return "报名成功";
			}
		});
		s.route("club/fetchJoinContactInfo", r -> r.db().where("join_people", "joinid", r.p("joinid")));
		s.route("club/updateJoinContactInfo", r -> {
			JSONArray in = new JSONArray(r.p("json"));
			synchronized (r.db()) {
				JSONObject join = null;
				// The join is taken from the first entry whose joinid exists. For example, with
				// [{joinid:"x"}, {joinid:"5"}] and no join "x", join 5 is edited and both entries
				// become its people.
				for (int i = 0; i < in.length() && join == null; i++)
					join = r.db().first("joins", "joinid", in.getJSONObject(i).optString("joinid"));
				if (join == null) throw new Fail("报名不存在");
				// Only a waiting sign-up may be edited; confirmed (12202) and refused ones are
				// rejected before anything is deleted.
				if (!WAITING.equals(join.optString("status"))) throw new Fail("报名已处理，不能修改");
				// The old people are all removed and the list is rebuilt from the request, so the
				// request must list everyone, not only the changed people.
				r.db().delete("join_people", "joinid", join.optString("joinid"));
				for (int i = 0; i < in.length(); i++) {
					JSONObject p = in.getJSONObject(i);
					addPerson(r, join, p.optString("userid"), p.optString("username"), p.optString("idcard"),
							p.optString("userphone"), p.optString("useraddress"));
				}
				return "修改成功";
			}
		});
		s.route("club/fetchAllMyJoins", r -> {
			JSONArray out = new JSONArray();
			JSONArray joins = r.db().where("joins", "memberid", r.p("userid"));
			// Walks the member's joins from last to first, and skips joins whose event no longer
			// exists.
			for (int i = joins.length() - 1; i >= 0; i--) {
				JSONObject j = joins.getJSONObject(i);
				JSONObject e = r.db().first("club_events", "id", j.optString("newsid"));
				if (e == null) continue;
				JSONObject row = new JSONObject().put("joinid", j.optString("joinid")).put("newsid", e.optString("id"))
						.put("status", j.optString("status")).put("joinstatus", joinStatus(j.optString("status")));
				for (String k : new String[] {"title", "subtitle", "content", "remark"}) row.put(k, e.optString(k));
				out.put(row.put("photourl", r.url(e.optString("photourl"))));
			}
			return out;
		});

		// Registers the same four forum routes once per scope; each lambda keeps its own scope,
		// and only the follow route's path differs between "news" and "club".
		for (String scope : new String[] {"news", "club"}) {
			s.route(scope + "/fetchForumsByNewsID", r -> forums(r, scope));
			s.route(scope + (scope.equals("news") ? "/followForumOnNews" : "/followForumOnEvent"), r -> {
				if (r.p("content").trim().isEmpty()) throw new Fail("请输入跟帖内容");
				synchronized (r.db()) {
					JSONObject u = UserRoutes.user(r);
					r.db().insert("forums", "forumid", new JSONObject().put("scope", scope).put("newsid", r.p("newsid"))
							.put("userid", u.optString("userid")).put("forumusername", name(u)).put("content", r.p("content")));
					return "跟帖成功";
				}
			});
			s.route(scope + "/addPraiseOnForum", r -> {
				synchronized (r.db()) {
					JSONObject u = UserRoutes.user(r);
					// Fails unless the post exists within this scope, so a club route cannot
					// praise or comment on a news post.
					forum(r, scope);
					// Each user may praise a post once; a second praise fails.
					if (r.db().first("forum_praises", "forumid", r.p("forumid"), "userid", u.optString("userid")) != null)
						throw new Fail("您已经顶过了");
					r.db().insert("forum_praises", null, new JSONObject().put("forumid", r.p("forumid"))
							.put("userid", u.optString("userid")).put("username", name(u)));
					return "顶赞成功";
				}
			});
			s.route(scope + "/addCommentOnForum", r -> {
				if (r.p("content").trim().isEmpty()) throw new Fail("请输入回复内容");
				synchronized (r.db()) {
					JSONObject u = UserRoutes.user(r);
					forum(r, scope);
					r.db().insert("forum_comments", "commentid", new JSONObject().put("forumid", r.p("forumid"))
							.put("userid", u.optString("userid")).put("commentername", name(u))
							.put("commentcontent", r.p("content")));
					return "回复成功";
				}
			});
		}
	}

	/** The club items of one kind, with their sign-up counts (people signed up) and absolute URLs. */
	static JSONArray items(Request r, String kind) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray rows = r.db().where("club_events", "kind", kind);
		for (int i = 0; i < rows.length(); i++) out.put(item(r, rows.getJSONObject(i)));
		return out;
	}

	static JSONObject item(Request r, JSONObject e) throws Exception {
		// Works on a copy made through toString, so adding numjoin and absolute URLs does not
		// change the stored row.
		JSONObject o = new JSONObject(e.toString());
		// numjoin counts people in join_people for the event, not sign-ups: a member who signs up
		// with two companions adds 3.
		o.put("numjoin", String.valueOf(r.db().where("join_people", "newsid", e.optString("id")).length()));
		// url is rewritten only when present, while photourl is always passed through r.url.
		if (!e.optString("url").isEmpty()) o.put("url", r.url(e.optString("url")));
		return o.put("photourl", r.url(e.optString("photourl")));
	}

	static void addPerson(Request r, JSONObject join, String userid, String name, String idcard, String phone,
			String address) throws Exception {
		r.db().insert("join_people", null, new JSONObject().put("joinid", join.optString("joinid"))
				.put("newsid", join.optString("newsid")).put("userid", userid).put("username", name)
				.put("idcard", idcard).put("userphone", phone).put("useraddress", address));
	}

	static String joinStatus(String status) {
		// Any status other than 12201 or 12202, including an empty one, reads as refused.
		return WAITING.equals(status) ? "待审核" : "12202".equals(status) ? "报名成功" : "未通过";
	}

	/** One page of a thread's posts, newest first, each with its praises and comments. */
	static JSONArray forums(Request r, String scope) throws Exception {
		JSONArray all = r.db().where("forums", "scope", scope, "newsid", r.p("newsid"));
		JSONArray newest = new JSONArray();
		// The posts are reversed before paging, so the first page holds the latest posts.
		for (int i = all.length() - 1; i >= 0; i--) newest.put(all.get(i));
		JSONArray out = new JSONArray();
		JSONArray page = r.page(newest);
		for (int i = 0; i < page.length(); i++) {
			// Copies each post so that attaching praiselist and commentlist leaves the stored post
			// unchanged.
			JSONObject f = new JSONObject(page.getJSONObject(i).toString());
			f.put("praiselist", r.db().where("forum_praises", "forumid", f.optString("forumid")));
			out.put(f.put("commentlist", r.db().where("forum_comments", "forumid", f.optString("forumid"))));
		}
		return out;
	}

	static JSONObject forum(Request r, String scope) throws Fail {
		JSONObject f = r.db().first("forums", "forumid", r.p("forumid"), "scope", scope);
		if (f == null) throw new Fail("帖子不存在");
		return f;
	}

	static String name(JSONObject user) {
		String n = user.optString("name");
		// Uses the user's display name, or the login name when no display name is set.
		return n.isEmpty() ? user.optString("username") : n;
	}
}
