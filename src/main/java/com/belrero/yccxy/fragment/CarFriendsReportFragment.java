/*
 * Shows a paged list of reports in a pull-to-refresh list. onCreate wires the list, the adapter
 * and the shared data list, then asks for page 1. Pulling down reloads page 1, and pulling up asks
 * for the page after the last one loaded. Each load runs a LoadDataTask, which fetches ten items
 * in the background. Back on the UI thread, the task either clears data and refills it for page 1
 * or appends to it for later pages, then notifies the adapter.
 */
package com.belrero.yccxy.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.SimpleFragment;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.CarFriendReportAdapter;
import com.belrero.yccxy.model.ReportMDL;
import com.belrero.yccxy.webservices.TrfficeventService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarFriendsReportFragment extends SimpleFragment {
	PullToRefreshListView prlvbase;
	/**
	 * Filled in place by LoadDataTask.onPostExecute; the adapter gets this list in onCreate and is
	 * notified after each change.
	 */
	List<ReportMDL> data;
	CarFriendReportAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = setBaseContentLayout(R.layout.base_pulltolistview);
		prlvbase = (PullToRefreshListView) root.findViewById(R.id.prlvbase);
		// BOTH enables pull-down and pull-up, so both callbacks of listener2 can fire.
		prlvbase.setMode(PullToRefreshBase.Mode.BOTH);
		data = new ArrayList<ReportMDL>();
		adapter = new CarFriendReportAdapter(getActivity(), data);
		prlvbase.setAdapter(adapter);
		prlvbase.setOnRefreshListener(listener2);
		loadData(1);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadData(1);
			// Resetting the page counter makes the next pull-up ask for page 2.
			refreshView.setPageIndex(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int pageIndex) {
			// pageIndex is the page last loaded, so the next one is pageIndex + 1
			loadData(++pageIndex);
			refreshView.setPageIndex(pageIndex);
		}
	};

	public void loadData(int pageIdx) {
		// The page travels as text, for example 3 becomes "3", which onPostExecute compares with
		// "1".
		new LoadDataTask().execute(pageIdx + "");
	}

	class LoadDataTask extends AsyncTask<String, String, JSONObject> {
		/**
		 * Kept so onPostExecute can tell whether this result is page 1.
		 */
		String page;
		@Override
		protected JSONObject doInBackground(String... params) {
			page = params[0];
			// The page size is fixed at ten items.
			return new TrfficeventService(getActivity()).fetchEvents(params[0], "10");
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (prlvbase != null) {
				prlvbase.onRefreshComplete();
			}
			if (JsonUtil.GetJsonStatu(json)) {
				List<ReportMDL> list = JsonTransfer.fromJson(json,
						new TypeToken<List<ReportMDL>>() {
						}.getType());
				// Page 1 replaces what is shown, so a refresh does not append it after older pages;
				// later pages are appended in the order received.
				if ("1".equals(page)) {
					data.clear();
				}
				for (ReportMDL report : list) {
					data.add(report);
				}
				adapter.notifyDataSetChanged();
			} else {
				// On a failed status, the response's msg field is shown as a toast and data stays
				// as it was.
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(json, "msg"));
			}
			super.onPostExecute(json);
		}

		@Override
		protected void onPreExecute() {
			if (prlvbase != null) {
				prlvbase.setRefreshing();
			}
			super.onPreExecute();
		}
	}
}
