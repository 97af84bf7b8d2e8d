/*
 * Part of the replacement backend: the traffic hub. City map (base picture city_maps, seeds city_map_seeds, colours
 * and memos from city_traffic), city cameras (cameras), service phones (phones), and the highway data the hub
 * reads: roads, road_pois, the highway diagrams (highway_maps, highway_map_pubs, highway_traffic, file_versions)
 * and the event counts of highway_events.
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Reply;
import com.belrero.server.ReplacementServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class TrafficRoutes {
	static void register(ReplacementServer s) {
		s.route("traffic/fetchSimpleMapBackPicFileVer", r -> {
			JSONObject m = new JSONObject(r.db().table("city_maps").getJSONObject(0).toString());
			return new JSONArray().put(m.put("remark", r.url(m.getString("remark"))));
		});
		s.route("traffic/fetchSimpleMapBaseData", r -> r.db().table("city_map_seeds"));
		s.route("traffic/fetchSimpleMapTrafficColor", r -> r.db().table("city_traffic"));
		s.route("traffic/fetchGzcxyMemos", r -> {
			JSONArray out = new JSONArray();
			JSONArray t = r.db().table("city_traffic");
			for (int i = 0; i < t.length(); i++) {
				JSONObject row = t.getJSONObject(i);
				if (row.optString("reason").isEmpty()) continue;
				out.put(new JSONObject().put("messagebody", tag(row.optString("roadcolor")) + row.optString("name") + "："
						+ row.optString("reason") + "（" + row.optString("distributetime") + "）"));
			}
			return out;
		});
		s.route("traffic/fetchCameraRoads", r -> {
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			JSONArray t = r.db().table("cameras");
			for (int i = 0; i < t.length(); i++) {
				String road = t.getJSONObject(i).optString("roadname");
				counts.put(road, counts.containsKey(road) ? counts.get(road) + 1 : 1);
			}
			JSONArray out = new JSONArray();
			for (Map.Entry<String, Integer> e : counts.entrySet())
				out.put(new JSONObject().put("roadname", e.getKey()).put("cameranum", String.valueOf(e.getValue())));
			return out;
		});
		s.route("traffic/fetchCameraByName", r -> {
			JSONArray rows = r.db().where("cameras", "roadname", r.p("roadname"));
			if (rows.length() == 0) throw new Fail("该道路暂无摄像头");
			JSONArray out = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject c = rows.getJSONObject(i);
				out.put(new JSONObject().put("poiid", c.get("poiid")).put("poiname", c.get("poiname"))
						.put("roadname", c.get("roadname")).put("latitude", c.get("latitude"))
						.put("longitude", c.get("longitude")).put("modified", c.get("modified"))
						.put("imagepathfull", r.url(c.getString("imagepathfull"))));
			}
			return out;
		});
		s.route("traffic/fetchLatestURLByID", r -> {
			JSONObject c = r.db().first("cameras", "poiid", r.p("poiid"));
			if (c == null) throw new Fail("摄像头不存在");
			return new JSONArray().put(new JSONObject().put("poiid", c.get("poiid")).put("modified", c.get("modified"))
					.put("image2", r.url(c.getString("image2"))).put("image3", r.url(c.getString("image3"))));
		});
		s.route("traffic/fetchPhones", r -> r.db().table("phones"));

		s.route("gst/fetchRoadOld", r -> r.db().table("roads"));
		s.route("gst/fetchRoadPoi", r -> r.db().table("road_pois"));
		s.route("gst/fetchSimpleMaps", r -> {
			JSONArray t = r.db().table("highway_maps");
			JSONArray out = new JSONArray();
			for (int i = 0; i < t.length(); i++) {
				JSONObject m = new JSONObject(t.getJSONObject(i).toString());
				out.put(m.put("url", r.url(m.getString("url"))));
			}
			return out;
		});
		s.route("gst/fetchFileVer", r -> r.db().table("file_versions"));
		s.route("gst/fetchSimpleMapPub", r -> r.db().table("highway_map_pubs"));
		s.route("gst/fetchRoadTraffic", r -> r.db().table("highway_traffic"));
		s.route("gst/fetchConNum", r -> new Reply(new JSONArray()).put("Event1", count(r, "1006001"))
				.put("Event2", count(r, "1006002")).put("Event3", count(r, "1006003")));
	}

	/** The memo tag the app turns into an icon: green for "1", yellow for "2", red for a blocked road. */
	static String tag(String roadcolor) {
		return roadcolor.equals("2") ? "【缓慢路段】" : roadcolor.equals("3") || roadcolor.equals("4") ? "【突发事件】" : "【畅通路段】";
	}

	/** The highway events of one type that are not over yet. */
	static String count(Request r, String type) {
		JSONArray rows = r.db().where("highway_events", "Eventtype", type, "overtime", "");
		return String.valueOf(rows.length());
	}
}
