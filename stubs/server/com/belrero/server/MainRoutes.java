/*
 * Part of the replacement backend: the main screen (button labels, the pushed message, the ads of every
 * module), road reports sent from the side menu, and U-Link (binding an in-car unit by its code, sending it a
 * destination, favourite addresses).
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

class MainRoutes {
	static void register(ReplacementServer s) {
		s.route("news/fetchMainButtons", r -> r.db().table("main_buttons"));
		// The newest message (highest id) only.
		s.route("news/queryMessage", r -> {
			JSONObject last = null;
			JSONArray all = r.db().table("messages");
			for (int i = 0; i < all.length(); i++)
				if (last == null || all.getJSONObject(i).optLong("id") > last.optLong("id")) last = all.getJSONObject(i);
			return last == null ? new JSONArray() : new JSONArray().put(last);
		});
		s.route("advertise/fetchAdvertiseListByModule", r -> r.urls(r.db().where("ads", "moduleid", r.p("moduleid")), "picurl", "url"));
		s.route("event/upload", r -> {
			JSONObject row = new JSONObject();
			for (String k : new String[] {"nickyname", "eventtype", "longitude", "latitude", "phone", "remark", "occplace", "userid"})
				row.put(k, r.p(k));
			row.put("sdesc", r.p("desc")).put("created", ReplacementServer.now()).put("createtime", ReplacementServer.now()).put("photourl", "");
			if (!r.p("photobase64").isEmpty())
				row.put("photourl", r.url(r.server.store("report/" + System.nanoTime() + ".png",
						Base64.getMimeDecoder().decode(r.p("photobase64")))));
			synchronized (r.db()) {
				return new JSONArray().put(r.db().insert("reports", "reportid", row));
			}
		});

		s.route("device/checkbind", r -> new JSONArray().put(binding(r)));
		s.route("device/bind", r -> {
			synchronized (r.db()) {
				if (r.p("clientid").isEmpty()) throw new Fail("设备号为空");
				JSONObject unit = r.db().first("units", "code", r.p("code").trim());
				if (unit == null) throw new Fail("绑定码无效，请核对车机上显示的绑定码");
				r.db().delete("bindings", "clientid", r.p("clientid"));
				JSONObject b = new JSONObject().put("clientid", r.p("clientid")).put("code", unit.getString("code"))
						.put("bindtime", ReplacementServer.now());
				return new JSONArray().put(r.db().insert("bindings", null, b));
			}
		});
		s.route("device/sendAddress", r -> {
			JSONObject b = binding(r);
			JSONObject sent = new JSONObject().put("clientid", r.p("clientid")).put("code", b.getString("code"))
					.put("latitude", r.p("latitude")).put("longitude", r.p("longitude")).put("occplace", r.p("occplace"))
					.put("sendtime", ReplacementServer.now());
			synchronized (r.db()) {
				r.db().insert("sent_addresses", "sendid", sent);
			}
			return "导航地址已经下发";
		});

		s.route("ulink/queryFavoriteAddress", r -> {
			JSONArray rows = r.db().where("ulink_favorites", "userid", r.p("userid"));
			JSONArray out = new JSONArray();
			for (int i = rows.length() - 1; i >= 0; i--) out.put(rows.get(i));
			return out;
		});
		s.route("ulink/favoriteAddress", r -> {
			if (r.db().first("users", "userid", r.p("userid")) == null) throw new Fail("请先登录");
			JSONObject f = new JSONObject();
			for (String k : new String[] {"userid", "latitude", "longitude", "addressname", "addressdetail"})
				f.put(k, r.p(k));
			f.put("intime", ReplacementServer.now());
			synchronized (r.db()) {
				return new JSONArray().put(r.db().insert("ulink_favorites", "id", f));
			}
		});
		s.route("ulink/cancleFavoriteAddress", r -> {
			if (r.db().delete("ulink_favorites", "userid", r.p("userid"), "id", r.p("id")) == 0)
				throw new Fail("该地址不在您的收藏中");
			return "取消收藏成功";
		});
	}

	/** The binding of the request's clientid, or a Fail. */
	private static JSONObject binding(Request r) throws Fail {
		JSONObject b = r.p("clientid").isEmpty() ? null : r.db().first("bindings", "clientid", r.p("clientid"));
		if (b == null) throw new Fail("您尚未绑定您的车机");
		return b;
	}


}
