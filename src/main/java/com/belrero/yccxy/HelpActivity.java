/*
 * Shows a help page inside a WebView. getHelp calls OtherWS.fetchHelper in the background, parses
 * the reply into a list of HelpMDL and loads the Android URL of the first entry. While the page
 * loads, the chrome client keeps a progress dialog up until progress reaches 100. A null reply
 * shows a network toast, and a failed status shows the reply's "msg" text.
 */
package com.belrero.yccxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.HelpMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.OtherWS;

import java.util.List;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity {
	WebView wvhelp;
	/**
	 * First help entry from the reply; it stays null when the list is null or empty.
	 */
	HelpMDL htlpmdl=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.helplayout);
		super.onCreate(savedInstanceState);
		setCenterText("帮助");
		init();
	}

	private void init() {
		wvhelp = (WebView) findViewById(R.id.wvhelp);
		wvhelp.getSettings().setJavaScriptEnabled(true);
		wvhelp.getSettings().setAllowFileAccess(true);
		wvhelp.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvhelp.getSettings().setLoadsImagesAutomatically(true);
		wvhelp.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// This callback fires repeatedly during a load, so the dialog is requested for
				// every value below 100 and closed only at 100.
				if (newProgress == 100) {
					DialogHelper.closecusProgressDialog();
				} else {
					DialogHelper.showCustomerDialog("正在加载...", HelpActivity.this,false,true);
				}
			}
		});
		new getHelp().execute();
	}

	private class getHelp extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载中...", HelpActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					// The TypeToken keeps the generic List<HelpMDL> type, so the parser can build
					// typed elements.
					List<HelpMDL> datas=JUtil.fromJson(result, new TypeToken<List<HelpMDL>>(){}.getType());
					if(datas!=null&&datas.size()>0){
						htlpmdl=datas.get(0);
					}
					// Only the first entry is used; if the list is null or empty, nothing is
					// loaded and the WebView stays blank.
					if(datas!=null&&htlpmdl!=null){
						wvhelp.loadUrl(htlpmdl.getAndroidurl());
					}
				}else {
					Toast.makeText(HelpActivity.this, JUtil
							.GetErrorString(result, "msg"), 1000).show();
				}
			}else {
				Toast.makeText(HelpActivity.this, "网络不给力", 1000).show();;
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			OtherWS otherws = new OtherWS(HelpActivity.this);
			JSONObject result = otherws.fetchHelper();
			return result;
		}

	}

}
