/*
 * Part of the replacement backend: traffic messages and planned works (Cxy server), the users' reports
 * (table "reports", filled by event/upload), traffic events with their favourites, voice broadcasts and push.
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class EventRoutes {
	static void register(ReplacementServer s) {
		s.route("message/fetchRealTraff", r -> byPage(r, newest(r.db().where("realtraff"), "occtime")));
		s.route("message/fetchTraffPlan", r -> byPage(r, newest(r.db().where("traffplan"), "occtime")));

		s.route("event/fetchEvents", r -> r.page(reports(r, r.db().where("reports"))));
		s.route("event/myEvents", r -> {
			if (r.p("userid").isEmpty()) throw new Fail("请先登录");
			return reports(r, r.db().where("reports", "userid", r.p("userid")));
		});
		s.route("userevent/getMyEvent", r -> {
			JSONObject u = r.db().first("users", "username", r.p("username"));
			JSONArray out = new JSONArray();
			JSONArray all = newest(r.db().where("reports"), "createtime");
			for (int i = 0; i < all.length(); i++) {
				JSONObject row = all.getJSONObject(i);
				if (row.optString("nickyname").equals(r.p("username"))
						|| u != null && row.optString("userid").equals(u.optString("userid")))
					out.put(new JSONObject().put("OID", row.optString("reportid"))
							.put("EVENTTYPE", row.optString("eventtype")).put("type", "3")
							.put("TITLE", row.optString("sdesc")).put("NAME", row.optString("nickyname"))
							.put("CREATETIME", row.optString("createtime")).put("occplace", row.optString("occplace")));
			}
			return out;
		});

		s.route("trafficevent/fetchEventById", r -> {
			JSONObject e = r.db().first("traffic_events", "OID", r.p("oid"), "EVENTTYPE", r.p("eventtype"));
			if (e == null) throw new Fail("事件不存在");
			return new JSONArray().put(e);
		});
		s.route("favorite/setFavorite", r -> {
			synchronized (r.db()) {
				if (r.p("username").isEmpty()) throw new Fail("请先登录");
				if (r.db().first("traffic_events", "OID", r.p("eventid"), "EVENTTYPE", r.p("eventtype")) == null)
					throw new Fail("事件不存在");
				if (r.db().first("favorites", "eventid", r.p("eventid"), "eventtype", r.p("eventtype"),
						"username", r.p("username")) != null)
					throw new Fail("已收藏过该事件");
				r.db().insert("favorites", null, new JSONObject().put("eventid", r.p("eventid"))
						.put("eventtype", r.p("eventtype")).put("username", r.p("username")).put("createtime", ReplacementServer.now()));
				return "收藏成功";
			}
		});
		s.route("favorite/getMyFavoriteEven", r -> {
			JSONArray favs = newest(r.db().where("favorites", "username", r.p("username")), "createtime");
			JSONArray out = new JSONArray();
			for (int i = 0; i < favs.length(); i++) {
				JSONObject f = favs.getJSONObject(i);
				JSONObject e = r.db().first("traffic_events", "OID", f.optString("eventid"), "EVENTTYPE",
						f.optString("eventtype"));
				if (e != null) out.put(e);
			}
			return out;
		});

		s.route("traffic/fetchTrafficBroadcast", r -> r.page(newest(r.db().where("broadcasts"), "createtime")));

		s.route("push/androidRegister", r -> {
			synchronized (r.db()) {
				if (r.p("deviceuid").isEmpty()) throw new Fail("设备号为空");
				r.db().delete("push_devices", "deviceuid", r.p("deviceuid"));
				JSONObject d = new JSONObject();
				for (String k : new String[] {"deviceuid", "userid", "appname", "appversion", "devicemodel",
						"deviceversion", "pushenable"})
					d.put(k, r.p(k));
				r.db().insert("push_devices", null, d.put("registertime", ReplacementServer.now()));
				return "注册成功";
			}
		});
		s.route("push/fetchPushMsg", r -> {
			synchronized (r.db()) {
				JSONObject d = r.db().first("push_devices", "deviceuid", r.p("deviceuid"));
				if (d == null) throw new Fail("设备未注册");
				JSONArray out = new JSONArray();
				if (d.optString("pushenable").matches("0|false")) return out;
				JSONArray msgs = r.db().table("push_msgs");
				for (int i = msgs.length() - 1; i >= 0; i--) {
					JSONObject m = msgs.getJSONObject(i);
					String to = m.optString("deviceuid");
					if ((to.isEmpty() || to.equals(r.p("deviceuid")))
							&& r.db().first("push_sent", "msgid", m.optString("msgid"), "deviceuid", r.p("deviceuid")) == null) {
						out.put(m);
						r.db().insert("push_sent", null, new JSONObject().put("msgid", m.optString("msgid"))
								.put("deviceuid", r.p("deviceuid")));
					}
				}
				return out;
			}
		});
	}

	/** Report rows as the app reads them (ReportMDL), newest first. */
	private static JSONArray reports(Request r, JSONArray rows) throws Exception {
		JSONArray sorted = newest(rows, "createtime"), out = new JSONArray();
		for (int i = 0; i < sorted.length(); i++) {
			JSONObject row = sorted.getJSONObject(i);
			String photo = row.optString("photourl");
			out.put(new JSONObject().put("reportid", row.optString("reportid")).put("sdesc", row.optString("sdesc"))
					.put("nickyname", row.optString("nickyname")).put("created", row.optString("createtime"))
					.put("photourl", photo.startsWith("/") ? r.url(photo) : photo)
					.put("eventtype", row.optString("eventtype")).put("occplace", row.optString("occplace")));
		}
		return out;
	}

	/** The Cxy server's paging: "page" from 1, ten rows a page. */
	private static JSONArray byPage(Request r, JSONArray rows) {
		return ReplacementServer.page(rows, ReplacementServer.parse(r.p("page"), 1), 10);
	}

	/** A copy of the rows, latest time first ("yyyy-MM-dd HH:mm:ss" sorts as text). */
	private static JSONArray newest(JSONArray rows, String timeKey) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) list.add(rows.optJSONObject(i));
		list.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
		return new JSONArray(list);
	}

}
