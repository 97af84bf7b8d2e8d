/*
 * Shows reports in a pull-to-refresh list whose contents are pushed in from outside through
 * loadData.
 */
package com.belrero.yccxy.fragment;

import android.os.Bundle;

import com.belrero.fragments.BaseFragment;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.ReportAdapter;
import com.belrero.yccxy.model.ReportMDL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BaseFragment {
	PullToRefreshListView lvReport;
	List<Map<String, String>> myLists;
	ReportAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvReport = (PullToRefreshListView) setBaseContentLayout(
				R.layout.view_pulltorefresh_listview).findViewById(
				R.id.lvPullList);

		// The adapter is given this same list instance, so loadData changes it in place and never
		// replaces it.
		myLists = new ArrayList<Map<String, String>>();
		adapter = new ReportAdapter(getActivity(), myLists);
		lvReport.setAdapter(adapter);
		lvReport.hideFootView();

	}

	/**
	 * Must run on the main thread and after onCreate, because before that myLists and adapter are
	 * null.
	 */
	public void loadData(List<ReportMDL> list) {
		// Clearing first makes each call replace the rows. A null or empty list leaves the list
		// empty.
		myLists.clear();
		if (list != null && list.size() > 0) {
			for (ReportMDL report : list) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sdesc", report.getSdesc());
				map.put("nickyname", report.getNickyname());
				map.put("created", report.getCreated());
				map.put("photourl", report.getPhotourl());
				map.put("eventtype", report.getEventtype());
				myLists.add(map);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
