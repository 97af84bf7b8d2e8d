/*
 * Shows a paged, pull-to-refresh list of events fetched through TrafficService.fetchTShapeEvent
 * with a fixed road id and event type. onCreate builds the list view around the shared list field
 * and loads page 1. Pull down reloads page 1, and pull up asks for the page after the view's
 * counter. GetTrafficPlan fetches off the main thread and, on success, merges the result into list
 * before redrawing the adapter.
 */
package com.belrero.yccxy.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.PlanEventAdapter;
import com.belrero.yccxy.model.AtWorkMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrafficPlanEventFragment extends BaseFragment {
	PlanEventAdapter planeventadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prlvbase = (PullToRefreshListView) setBaseContentLayout(
				R.layout.base_pulltolistview)
				.findViewById(R.id.prlvbase);
		prlvbase.setMode(com.belrero.widget.pulltorefresh.PullToRefreshBase.Mode.BOTH);
		// The adapter holds the same list that GetTrafficPlan fills, so changes show after
		// notifyDataSetChanged. list is initialized at construction, before onCreate runs, so it
		// is not null here.
		planeventadapter = new PlanEventAdapter(list);
		prlvbase.setAdapter(planeventadapter);
		prlvbase.setPageIndex(1);
		prlvbase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				actionStartup("1");
				refreshView.setPageIndex(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
					int pageIndex) {
				// With page 2 shown, pull up requests "3" and stores 3 as the counter.
				pageIndex+=1;
				actionStartup(String.valueOf(pageIndex));
				refreshView.setPageIndex(pageIndex);
			}
		});
		actionStartup("1");
	}

	private PullToRefreshListView prlvbase;
	List<AtWorkMDL> list = new ArrayList<AtWorkMDL>();

	private void actionStartup(String pageIndex) {
		// The first two arguments are the fixed road id and event type, and the page number comes
		// last.
		new GetTrafficPlan().execute("0", "1006002", pageIndex);
	}

	class GetTrafficPlan extends AsyncTask<String, Void, JSONObject> {
		String pageid = null;

		@Override
		protected JSONObject doInBackground(String... data) {
			String oldroadid = data[0];
			String eventtype = data[1];
			pageid = data[2];
			return new TrafficService(getActivity()).fetchTShapeEvent(oldroadid, eventtype,pageid);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prlvbase.setRefreshing();
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			prlvbase.onRefreshComplete();
			// A null response only stops the spinner, with no message and no change to the rows.
			if (json != null) {
				if (JUtil.GetJsonStatu(json)) {
					List<AtWorkMDL> tmpdata = JUtil.fromJson(
							json, new TypeToken<List<AtWorkMDL>>() {
							}.getType());
					// An empty or null page leaves the rows shown. A non-empty first page replaces
					// all rows; a later page (pull up) is appended.
					if(tmpdata!=null&&tmpdata.size()>0){
						if("1".equals(pageid)) list.clear();
						list.addAll(tmpdata);
					}
					planeventadapter.notifyDataSetChanged();
				} else {
					DialogHelper.showTost(getActivity(), "获取数据错误");
				}
			}
		}

	}

}
