/*
 * Builds a seven-tab pager of traffic fragments. On a background thread it also loads two base
 * data sets, old roads and road POIs, into GlobalData. Each set is read from a local file first.
 * Only when that file is empty is it fetched from TrafficService, and an "ok" response is written
 * back to the file for later runs. The tabs do not wait for this thread, so GlobalData.roadolds
 * and roadpois may still be unset when a fragment first reads them.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.OptimalTabPageIndicatorFragmentAdapter;
import com.belrero.entity.FragmentInfo;
import com.belrero.widget.TabPageIndicator;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.fragment.ExpressRoadStatusFragment;
import com.belrero.yccxy.fragment.InnerSubExpressCenter;
import com.belrero.yccxy.fragment.InnerSubExpressLeft;
import com.belrero.yccxy.fragment.InnerSubExpressRight;
import com.belrero.yccxy.fragment.RoadPicFragment;
import com.belrero.yccxy.fragment.TrafficBroadcastFragment;
import com.belrero.yccxy.fragment.UrbanRoadStatusFragment;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.FileUtil;
import com.belrero.yccxy.utils.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SeeTrafficActivity extends BaseActivity {
	TabPageIndicator indicator;
	ViewPager pager;
	/**
	 * titles and fragmentClasses are parallel arrays of seven entries in matching order. A tab
	 * added to one must be added at the same position in the other.
	 */
	String[] titles = new String[] { "城区路况", "城区快拍", "高速路况", "高速事件", "高速路段", "高速客服", "语音广播" };
	OptimalTabPageIndicatorFragmentAdapter adapter;
	List<FragmentInfo> dataFragmentInfos;
	Class<?>[] fragmentClasses = new Class<?>[] {
			UrbanRoadStatusFragment.class, RoadPicFragment.class, ExpressRoadStatusFragment.class, InnerSubExpressLeft.class,
			InnerSubExpressCenter.class, InnerSubExpressRight.class,
			TrafficBroadcastFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.seetrafficlayout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setCenterText("\u7747交通");
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 keeps the pages up to three tabs away alive once they have been created.
		pager.setOffscreenPageLimit(3);
		dataFragmentInfos = new ArrayList<FragmentInfo>();
		for (int i = 0; i < fragmentClasses.length; i++) {
			Bundle bundle = new Bundle();
			// Each FragmentInfo gets its own Bundle holding only the "dd" entry.
			bundle.putString("dd", "dd");
			FragmentInfo info = new FragmentInfo(fragmentClasses[i], bundle);
			dataFragmentInfos.add(info);
		}
		adapter = new OptimalTabPageIndicatorFragmentAdapter(this, getSupportFragmentManager(), dataFragmentInfos, titles);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				TrafficService ts = new TrafficService(SeeTrafficActivity.this);
				// Both loads share one try, so any exception in the first one skips the second and
				// is swallowed. For example, getString throws JSONException when "status" is
				// missing.
				try {
					String vt = "fetchRoadOld";
					String baseDataString = FileUtil.readFromFile(SeeTrafficActivity.this, vt);
					JSONObject baseJson = null;
					// An empty cached string means nothing is stored yet. A fetched response whose
					// status is not "ok" is still parsed for this run but not cached.
					if (baseDataString.equals("")) {
						baseJson = ts.fetchRoadOld();
						if (baseJson != null && baseJson.getString("status").equalsIgnoreCase("ok")) {
							FileUtil.writeToFile(baseJson.toString(),SeeTrafficActivity.this,vt);
						}
					} else {
						baseJson = new JSONObject(baseDataString);
					}
					// baseJson is null only when the fetch returned null, and then GlobalData
					// keeps its previous value.
					if (baseJson != null) {
						GlobalData.roadolds = JUtil.fromJson(baseJson,new TypeToken<List<RoadOldMDL>>() {}.getType());
					}

					// vt and baseJson are reused, so the second set follows the same
					// cache-or-fetch path under the key "fetchRoadPoi".
					vt = "fetchRoadPoi";
					baseDataString = FileUtil.readFromFile(SeeTrafficActivity.this, vt);
					if (baseDataString.equals("")) {
						baseJson = ts.fetchRoadPoi();
						if (baseJson != null && baseJson.getString("status").equalsIgnoreCase("ok")) {
							FileUtil.writeToFile(baseJson.toString(),SeeTrafficActivity.this,vt);
						}
					} else {
						baseJson = new JSONObject(baseDataString);
					}
					if (baseJson != null) {
						GlobalData.roadpois = JUtil.fromJson(baseJson,new TypeToken<List<RoadPoiMDL>>() {}.getType());
					}
				} catch (Exception ex) {
				}
			}
		}).start();
		
	}
}
