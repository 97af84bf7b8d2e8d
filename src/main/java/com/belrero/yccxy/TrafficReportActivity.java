/*
 * Hosts a ReportFragment and fills it with the first ten traffic reports each time the activity
 * resumes. The edit button opens RoadStatusActivity for a logged-in user and LoginActivity
 * otherwise. loadReportTask requests page "1" with size "10" and passes a non-empty list to the
 * fragment. A failed request and an empty result show different toasts.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.fragment.ReportFragment;
import com.belrero.yccxy.model.ReportMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.TrfficeventService;

import java.util.List;

import org.json.JSONObject;

public class TrafficReportActivity extends BaseActivity {

	ReportFragment traReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setBaseContentLayout(R.layout.activity_myreport);
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void init() {
		this.setCenterText("交通报料");
		this.setRightBtn("", R.drawable.btn_edit);
		traReport = new ReportFragment();
		// The fragment is added in onCreate, before the first onResume calls loadData, so
		// traReport exists when results arrive.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.llReport, traReport).commitAllowingStateLoss();
	}

	@Override
	public void rightbtnevent() {
		if (CurrApplication.getInstance().isLogin) {
			Intent intent = new Intent(TrafficReportActivity.this,
					RoadStatusActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(TrafficReportActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

	}

	private void loadData() {
		new loadReportTask().execute("1", "10");
	}

	private class loadReportTask extends
			AsyncTask<String, Integer, List<ReportMDL>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showCustomerDialog("加载中...", TrafficReportActivity.this);
		}

		@Override
		protected List<ReportMDL> doInBackground(String... params) {
			String pageindex = params[0];
			String pagesize = params[1];
			List<ReportMDL> list = null;
			TrfficeventService trffService = new TrfficeventService(
					TrafficReportActivity.this);
			JSONObject result = trffService.fetchEvents(pageindex, pagesize);
			// The list stays null unless status is "OK". onPostExecute then tells "load failed"
			// (null) apart from "no data" (empty list).
			if (JsonUtil.GetString(result, "status").equals("OK")) {
				list = JUtil.fromJson(result,
						new TypeToken<List<ReportMDL>>() {
						}.getType());
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ReportMDL> result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			if (result == null) {
				DialogHelper.showTost(TrafficReportActivity.this, "加载失败!");
			} else if (result.size() == 0) {
				DialogHelper.showTost(TrafficReportActivity.this, "暂无数据!");
			} else {
				traReport.loadData(result);
			}
		}

	}

}
