/*
 * Stand-in for the host SDK (Baidu POI search), written for this project: a small working search over
 * the place list stubs/data/pois.json (read by that path from the working directory, the project root).
 * searchInCity finds the places whose city equals the option's city and whose name or address contains
 * the keyword, 10 a page, and hands the page to the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final String POIS = "stubs/data/pois.json";
	private static final int PAGE_SIZE = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		for (PoiInfo p : load()) {
			if (p.city.equals(option.city) && (p.name.contains(keyword) || p.address.contains(keyword)))
				found.add(p);
		}
		int from = Math.min(option.pageNum * PAGE_SIZE, found.size());
		final PoiResult result = new PoiResult(
				new ArrayList<PoiInfo>(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private static List<PoiInfo> load() {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		try {
			JSONArray a = new JSONArray(new String(Files.readAllBytes(new File(POIS).toPath()),
					StandardCharsets.UTF_8));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				PoiInfo p = new PoiInfo();
				p.name = o.getString("name");
				p.address = o.getString("address");
				p.city = o.getString("city");
				p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
				pois.add(p);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + POIS, e);
		}
		return pois;
	}
}
