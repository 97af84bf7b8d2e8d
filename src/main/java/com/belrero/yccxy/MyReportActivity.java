/*
 * Shows the reports the logged-in user has submitted, inside a ReportFragment placed in
 * R.id.llReport. Loading happens in onResume, and only when the application marks a user as logged
 * in. loadReportTask fetches the reports through TrfficeventService off the UI thread and keeps
 * the parsed list in the list field. It then hands that list to the fragment's loadData.
 */
package com.belrero.yccxy;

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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class MyReportActivity extends BaseActivity{
    ReportFragment myReport;
    List<ReportMDL> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.activity_myreport);
		super.onCreate(savedInstanceState);
		
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	private void init(){
		setCenterText("我的报料");
		
		myReport = new ReportFragment();
        // replace() keeps a single ReportFragment in the container. commitAllowingStateLoss
        // commits even after state has been saved, accepting that the change may be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.llReport, myReport).
        commitAllowingStateLoss();
        
	}
	private void loadData(){
		// Without a logged-in user nothing loads and no message is shown.
		if(CurrApplication.getInstance().isLogin)
			new loadReportTask().execute(CurrApplication.getInstance().getLoginUser().getUserid());
	}
	
    private class loadReportTask extends AsyncTask<String, Integer, List<ReportMDL>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showCustomerDialog("加载中...", MyReportActivity.this);
		}

		@Override
		protected void onPostExecute(List<ReportMDL> result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			// result is the list field itself, or null when this load did not come back with
			// status "OK".
			if(result == null)
				showLongToast("获取数据失败！");
			else if(result.size() == 0)
				showLongToast("暂时没有数据！");
			else {
				// The fragment receives the whole list again on every resume that loads
				// successfully.
				myReport.loadData(list);
			}
		}

		@Override
		protected List<ReportMDL> doInBackground(String... params) {
			String userid = params[0];
			JSONObject result = new TrfficeventService(MyReportActivity.this).myEvents(userid);
			if (JsonUtil.GetString(result, "status").equals("OK")) {
				Type type = new TypeToken<List<ReportMDL>>() {}.getType();
				// Stored in the field. A later response without "OK" returns null, not the list
				// from the previous successful load.
				list = JUtil.fromJson(result, type);
			}			
			else
				return null;
			
			return list;
		}   	
    }
}
