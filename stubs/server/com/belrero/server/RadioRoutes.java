/*
 * Part of the replacement backend: the radio (live stream address, programme list by weekday, recordings, chat with
 * the hosts) and the presenters (hosters). Tables radioaddress, radioitems, radiohistory, radiochat, hosters,
 * hosterphotos; audio and pictures are files under /files/.
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class RadioRoutes {
	static final String CAN_FORUM = "12801";

	static void register(ReplacementServer s) {
		s.route("radio/fetchRadioAddress", r -> {
			JSONArray out = new JSONArray();
			JSONArray rows = r.db().table("radioaddress");
			for (int i = 0; i < rows.length(); i++)
				out.put(new JSONObject().put("url", r.url("/files/" + rows.getJSONObject(i).getString("file"))));
			return out;
		});
		s.route("radio/fetchRadioItemsByID", r -> {
			JSONArray out = new JSONArray();
			JSONArray rows = r.db().where("radioitems", "weekno", r.p("weekno"));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject p = new JSONObject(rows.getJSONObject(i).toString());
				out.put(p.put("historynum", String.valueOf(r.db().where("radiohistory", "programid", p.getString("programid")).length())));
			}
			return out;
		});
		s.route("radio/fetchItemHistoryByID", r -> {
			JSONArray out = new JSONArray();
			JSONArray rows = r.db().where("radiohistory", "programid", r.p("id"));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject h = rows.getJSONObject(i);
				out.put(new JSONObject().put("name", h.getString("name")).put("recordurl", r.url("/files/" + h.getString("file"))));
			}
			return out;
		});
		s.route("radio/fetchRadioInterconnectsFromID", r -> chatAfter(r.db(), r.p("programid"), r.p("fromid"), ReplacementServer.parse(r.p("msgnum"), 50)));
		s.route("radio/insertRadioInterconnect", r -> {
			synchronized (r.db()) {
				JSONObject user = UserRoutes.user(r);
				JSONObject prog = r.db().first("radioitems", "programid", r.p("programid"));
				if (prog == null || !CAN_FORUM.equals(prog.optString("canforum"))) throw new Fail("当前节目不可以互动");
				if (r.p("content").trim().isEmpty()) throw new Fail("内容不能为空");
				r.db().insert("radiochat", "msgid", new JSONObject().put("programid", r.p("programid")).put("content", r.p("content"))
						.put("createtime", new SimpleDateFormat("HH:mm").format(new Date())).put("nickname", user.optString("name"))
						.put("position", "0"));
				return chatAfter(r.db(), r.p("programid"), r.p("fromid"), Integer.MAX_VALUE);
			}
		});
		s.route("hoster/fetchHosterList", r -> {
			JSONArray out = new JSONArray();
			JSONArray rows = r.db().table("hosters");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject h = rows.getJSONObject(i);
				out.put(new JSONObject().put("id", h.getString("id")).put("name", h.getString("name")).put("memo", h.getString("memo"))
						.put("weibourl", h.getString("weibourl")).put("headphotourl", r.url("/files/" + h.getString("headphoto"))));
			}
			return out;
		});
		s.route("hoster/fetchHosterPhotoListByID", r -> {
			JSONArray out = new JSONArray();
			JSONArray rows = r.db().where("hosterphotos", "hosterid", r.p("id"));
			for (int i = 0; i < rows.length(); i++)
				out.put(new JSONObject().put("photourl", r.url("/files/" + rows.getJSONObject(i).getString("photo"))));
			return out;
		});
	}

	/** Up to max messages of the programme with a msgid above fromid, oldest first. */
	static JSONArray chatAfter(Db db, String programid, String fromid, int max) {
		long from = ReplacementServer.parse(fromid, 0);
		JSONArray out = new JSONArray();
		JSONArray rows = db.where("radiochat", "programid", programid);
		for (int i = 0; i < rows.length() && out.length() < max; i++)
			if (rows.optJSONObject(i).optLong("msgid") > from) out.put(rows.optJSONObject(i));
		return out;
	}
}
