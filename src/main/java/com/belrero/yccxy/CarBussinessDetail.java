/*
 * Shows one record in a WebView. The "id" extra is sent to CarBussinessService on a background
 * thread, and the first record of the reply supplies the page URL and the centre title. A loading
 * dialog is opened before the request. It is closed when the page finishes loading or, if no
 * record was picked, at the end of onPostExecute. Back steps through the WebView's history before
 * leaving.
 */
package com.belrero.yccxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.CarBussinessMDL;
import com.belrero.yccxy.newservice.CarBussinessService;
import com.belrero.yccxy.utils.JUtil;

import java.util.List;

import org.json.JSONObject;

public class CarBussinessDetail extends BaseActivity{
	WebView wv;
	CarBussinessMDL cbussinessmdl=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.carbussinessdetail);
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		wv=(WebView) findViewById(R.id.wvdetail);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(false);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view,int newProgress){
				// The loading dialog opened in onPreExecute is closed here, when the page reaches
				// 100%, not when the request returns (unless it brings no page to load).
				if(newProgress==100)
				{
					DialogHelper.closecusProgressDialog();
				}
			}
		});
		String id=this.getIntent().getStringExtra("id");
		// A missing or empty id starts no request, so no dialog is shown and the WebView stays
		// blank.
		if(id!=null&&!"".equals(id))
		{
			new CarBussiness().execute(id);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the page has history; otherwise the activity finishes and the key
		// still goes to super.
		if(keyCode==KeyEvent.KEYCODE_BACK&&wv.canGoBack())
		{
			wv.goBack();
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	class CarBussiness extends AsyncTask<String,Void, JSONObject>
	{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载...", CarBussinessDetail.this, false,true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result!=null)
			{
				if(JUtil.GetJsonStatu(result))
				{
					// Only the first element is used; an empty list shows no toast and leaves
					// cbussinessmdl null, so the dialog is closed below.
					List<CarBussinessMDL> datas=JUtil.fromJson(result, new TypeToken<List<CarBussinessMDL>>(){}.getType());
					if(datas!=null&&datas.size()>0)
					{
						cbussinessmdl=datas.get(0);
						if(cbussinessmdl!=null)
						{
							wv.loadUrl(cbussinessmdl.getUrl());
							setCenterText(cbussinessmdl.getTitle());
						}
					}
				}
				else
				{
					DialogHelper.showTost(CarBussinessDetail.this, "没有数据");
				}
			}
			else
			{
				DialogHelper.showTost(CarBussinessDetail.this, "网络不给力");
			}
			// With no page to load, the loading dialog is not closed by the page's progress.
			if(cbussinessmdl==null)
				DialogHelper.closecusProgressDialog();
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String id=params[0];
			// A null reply is reported as a network failure in onPostExecute.
			JSONObject result=new CarBussinessService(CarBussinessDetail.this).fetchCarBussinessByID(id);
			return result;
		}
		
	}
}
