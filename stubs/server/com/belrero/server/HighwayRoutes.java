/*
 * Part of the replacement backend: highways (roads near a fix, road event counts, the T-shape stations of a
 * road, highway events and planned works, camera pictures, construction notices) and the simple diagram
 * (its version, seeds, picture and the pic server's section colours). Roads, their POIs and the highway events
 * are the tables the traffic hub seeds (roads, road_pois, highway_events).
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Reply;
import com.belrero.server.ReplacementServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class HighwayRoutes {
	/** POI types: stations (toll stations 1002001, interchanges 1002002) and service areas (1003xxx). */
	static final String STATION = "1002", SERVICE = "1003";
	static final String EVENT = "1006001", WORKS = "1006002";
	/** Roads with a POI within this many km of the fix are "near". */
	static final double NEAR_KM = 30;

	static void register(ReplacementServer s) {
		s.route("gst/fetchNearBy", r -> {
			JSONArray ids = new JSONArray();
			for (String id : nearRoads(r.db(), num(r.p("x")), num(r.p("y"))))
				ids.put(new JSONObject().put("roadoldid", id));
			return new Reply(new JSONArray()).put("roadoldid", ids);
		});
		s.route("gst/fetchRoadOldStatus", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject road : rows(r.db().table("roads")))
				out.put(new JSONObject().put("roadoldid", road.optString("roadoldid"))
						.put("type1", String.valueOf(r.db().where("highway_events", "roadoldid", road.optString("roadoldid"), "Eventtype", EVENT).length()))
						.put("type2", String.valueOf(r.db().where("highway_events", "roadoldid", road.optString("roadoldid"), "Eventtype", WORKS).length())));
			return out;
		});
		s.route("gst/fetchTShape", r -> tshape(r.db(), r.p("roadoldid"), r.p("direction")));
		s.route("gst/fetchTShapeEvent", r -> {
			List<JSONObject> events = rows(r.db().where("highway_events", "Eventtype", r.p("eventtype")));
			if (!r.p("roadlineid").isEmpty() && !r.p("roadlineid").equals("0"))
				events.removeIf(e -> !e.optString("roadoldid").equals(r.p("roadlineid")));
			events.sort(Comparator.comparing((JSONObject e) -> e.optString("occtime")).reversed());
			JSONArray out = new JSONArray(events);
			int page = ReplacementServer.parse(r.p("pageid"), 0);
			return page <= 0 ? out : ReplacementServer.page(out, page, 10);
		});
		s.route("traffic/fetchConEventList", r -> {
			List<JSONObject> works = rows(r.db().where("highway_events", "Eventtype", WORKS));
			works.sort(Comparator.comparing((JSONObject e) -> e.optString("createtime")).reversed());
			JSONArray out = new JSONArray();
			for (JSONObject e : works)
				out.put(new JSONObject().put("name", e.optString("remark")).put("createtime", e.optString("createtime")));
			return r.page(out);
		});
		s.route("gst/fetchLastestCCTVUrl", r -> {
			List<JSONObject> pics = rows(r.db().where("cctv_pictures", "cctvid", r.p("cctvid")));
			if (pics.isEmpty()) throw new Fail("没有该监控点的图片");
			pics.sort(Comparator.comparing((JSONObject p) -> p.optString("picturetime")).reversed());
			JSONObject newest = pics.get(0);
			JSONObject out = new JSONObject().put("cctvid", r.p("cctvid")).put("name", newest.optString("name"))
					.put("picturetime", newest.optString("picturetime")).put("isfavorite", "0");
			for (int i = 0; i < 3; i++)
				out.put(i == 0 ? "picturefile" : "picturefile" + (i + 1), i < pics.size() ? r.url("/files/" + pics.get(i).optString("file")) : "");
			return new JSONArray().put(out);
		});
		s.route("simplepic/fetchDiagramVersion", r -> diagram(r).optString("verno"));
		s.route("simplepic/fetchSimpleDiagram", r -> {
			if (r.p("filename").equals("simplemappub")) return r.db().table("simplemappub");
			File f = new File(r.db().dir, "files/" + diagram(r).optString("file"));
			return Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
		});
		s.route("C039", r -> r.db().table("pic_traffic"));
	}

	static JSONObject diagram(Request r) throws Fail {
		JSONObject d = r.db().first("simple_diagrams", "code", r.p("code"));
		if (d == null) throw new Fail("没有该简图");
		return d;
	}

	/** The ids of the roads with a POI within NEAR_KM of (lng, lat), in road order. */
	static Set<String> nearRoads(Db db, double lng, double lat) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JSONObject poi : rows(db.table("road_pois")))
			if (km(lng, lat, poi.optDouble("lng"), poi.optDouble("lat")) <= NEAR_KM)
				ids.add(poi.optString("roadoldid"));
		Set<String> ordered = new LinkedHashSet<String>();
		for (JSONObject road : rows(db.table("roads")))
			if (ids.contains(road.optString("roadoldid"))) ordered.add(road.optString("roadoldid"));
		return ordered;
	}

	static double km(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/**
	 * The stations (toll stations, interchanges) of a road in travel order (direction "1" by rising mileage,
	 * "2" falling); each carries the service areas, highway events ("id/type") and cameras from it to the next.
	 */
	static JSONArray tshape(Db db, String roadoldid, String direction) throws Exception {
		List<JSONObject> pois = rows(db.where("road_pois", "roadoldid", roadoldid));
		pois.sort(Comparator.comparingDouble((JSONObject p) -> p.optDouble("miles")));
		if (direction.equals("2")) Collections.reverse(pois);
		List<JSONObject> stations = new ArrayList<JSONObject>();
		for (JSONObject p : pois)
			if (p.optString("pointtype").startsWith(STATION)) stations.add(p);
		JSONArray out = new JSONArray();
		for (int i = 0; i < stations.size(); i++) {
			JSONObject st = stations.get(i);
			double from = st.optDouble("miles"), to = i + 1 < stations.size() ? stations.get(i + 1).optDouble("miles") : from;
			List<String> services = new ArrayList<String>(), events = new ArrayList<String>();
			for (JSONObject p : pois)
				if (p.optString("pointtype").startsWith(SERVICE) && between(p.optDouble("miles"), from, to))
					services.add(p.optString("id"));
			for (JSONObject e : rows(db.where("highway_events", "roadoldid", roadoldid)))
				if (between(e.optDouble("miles"), from, to) || e.optString("poiid").equals(st.optString("id")))
					events.add(e.optString("eventid") + "/" + e.optString("Eventtype"));
			Set<String> cctvs = new LinkedHashSet<String>();
			for (JSONObject c : rows(db.where("cctv_pictures", "poiid", st.optString("id"))))
				cctvs.add(c.optString("cctvid"));
			out.put(new JSONObject().put("poiid", st.optString("id")).put("name", st.optString("name"))
					.put("miles", st.optString("miles")).put("stationcode", st.optString("id"))
					.put("coor_x", st.optString("lng")).put("coor_y", st.optString("lat"))
					.put("trafficcolor", events.stream().anyMatch(e -> e.endsWith(EVENT)) ? "3" : "1")
					.put("eventids", String.join(",", events)).put("servicepoiids", String.join(",", services))
					.put("cctvids", String.join(",", cctvs)));
		}
		return out;
	}

	/** Whether m lies from a up to (not including) b, whichever way the road runs. */
	static boolean between(double m, double a, double b) {
		return a == b ? m == a : a < b ? a <= m && m < b : b < m && m <= a;
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static List<JSONObject> rows(JSONArray a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
		return out;
	}
}
