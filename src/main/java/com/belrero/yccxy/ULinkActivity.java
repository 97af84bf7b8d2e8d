/*
 * Runs a chat-style screen in which each user message and each reply is inflated as a view and
 * appended to llmain inside a scroll view. Shortly after start, checkbind asks ULinkService
 * whether this device ID is bound and sets hasbind. bind can set it later from a typed message
 * containing "#". While hasbind is true, typed text or the first voice result starts a Baidu place
 * search in a fixed city. poiListener then appends the matches as tappable rows that open
 * ULinkAddressDetailActivity.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.newservice.ULinkService;
import com.belrero.yccxy.utils.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ULinkActivity extends BaseActivity {
	
	Button btnvoice,btnsend;
	LinearLayout llmain;
	EditText etsendtext;
	ScrollView scrollView;
	
	PoiSearch poiSearch;
	
	/**
	 * True from the moment a voice dialog opens until its first result is handled, so later result
	 * callbacks of the same session do nothing.
	 */
	boolean isfirst=true;
	String city="广州";
	int pagenum=0;
	String clientid="";
	/**
	 * Set only by the checkbind and bind results; it decides whether input is searched or treated
	 * as a bind attempt.
	 */
	boolean hasbind=false;
	Handler scHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.ulinklayout);
		super.onCreate(savedInstanceState);
		init();
	}
	/**
	 * The login flag decides the target: the login screen when not logged in, otherwise the
	 * favourites list.
	 */
	@Override
	public void rightbtnevent() { 
		
		if(!CurrApplication.getInstance().isLogin){
			Intent intent = new Intent(ULinkActivity.this,LoginActivity.class);
			startActivity(intent);
		}else{			
			Intent intent = new Intent(ULinkActivity.this,ULinkFavoriteActivity.class);
			startActivity(intent);
		}
		
	}
	private void init() {
		this.setCenterText("U-Link");
		this.setRightBtn("我的收藏", 0);
		// The device ID is the key sent with both checkbind and bind.
		clientid=CurrApplication.getInstance().getDeviceID();
		btnvoice = (Button)this.findViewById(R.id.btnvoice);
		llmain = (LinearLayout)this.findViewById(R.id.llmain);
		btnsend = (Button)this.findViewById(R.id.btnsend);
		etsendtext = (EditText)this.findViewById(R.id.etsendtext);
		scrollView = (ScrollView)this.findViewById(R.id.scrollview);
		
		btnvoice.setOnClickListener(onClickListener);
		btnsend.setOnClickListener(onClickListener);
		// One search object serves every query; its listener receives all results, and onDestroy
		// releases it.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		// checkbind starts 200 ms after init, with its progress dialog covering the screen until
		// the reply arrives.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new checkbind().execute(clientid);
			}
		}, 200);
	}
	private View createnobindcarview(){
		View view=LayoutInflater.from(this).inflate(R.layout.u_linknobindview, null);
		return view;
	}
	private View createulinktext_view(String textshow){
		View view=LayoutInflater.from(this).inflate(R.layout.ulinktextshowviewlayout, null);
		TextView tvulinktxt = (TextView)view.findViewById(R.id.tvulinktxt);
		tvulinktxt.setText(textshow);
		return view;
	}
	private View createmysendtext_view(String textshow){
		View view=LayoutInflater.from(this).inflate(R.layout.ulinkmysendviewlayout, null);
		TextView tvulinktxt = (TextView)view.findViewById(R.id.mysendtext);
		tvulinktxt.setText(textshow);
		return view;
	}
	/**
	 * Builds one row per PoiInfo; a null or empty list yields the container with no rows.
	 */
	private View createresult(List<PoiInfo> poiresults){
		View view=LayoutInflater.from(this).inflate(R.layout.ulinkresultviewlayout, null);
		LinearLayout llresult = (LinearLayout)view.findViewById(R.id.llresult);
		if(poiresults!=null&&poiresults.size()>0){
			for (PoiInfo poiInfo : poiresults) {
				View itemview=LayoutInflater.from(this).inflate(R.layout.searchresultitemviewlayout, null);
				TextView tvresultname = (TextView)itemview.findViewById(R.id.tvresult);
				tvresultname.setText(poiInfo.name);
				// The tag carries the place, so each row's listener reads the place from the view
				// it was given.
				itemview.setTag(poiInfo);
				itemview.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						PoiInfo itempoiinfo = (PoiInfo)v.getTag();
						// The tapped place is handed to the detail screen through the application
						// object rather than through the intent.
						CurrApplication.getInstance().setPoiinfo(itempoiinfo);
						Intent intent = new Intent(ULinkActivity.this, ULinkAddressDetailActivity.class);
						startActivity(intent);
					}
				});
				llresult.addView(itemview);
			}
		}
		return view;
	}
	private void poikeywordsearch(String keyword){
		PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
		// Uses the literal city and pagenum, which nothing here changes from 0. Results arrive
		// asynchronously in poiListener.onGetPoiResult.
		poiSearch.searchInCity(poiCitySearchOption.city("广州").keyword(keyword).pageNum(pagenum));
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btnvoice){
				showXunFeiDialog();
			}
			else if(v.getId() == R.id.btnsend){		
				String etsendstr=etsendtext.getText().toString();
				// Text that trims to empty is rejected with a toast and is not echoed.
				if(etsendstr.trim().equals("")){
					DialogHelper.showTost(ULinkActivity.this, "不能发送空消息");
				}else{					
					llmain.addView(createmysendtext_view(etsendtext.getText().toString()));
					if(hasbind){
						llmain.addView(createulinktext_view("正在搜索..."));
						poikeywordsearch(etsendtext.getText().toString());
					}else{
						// When unbound, any "#" marks a bind request: every "#" is removed and the
						// rest is sent as the code; for example, "#12#34" sends "1234".
						if(etsendstr.indexOf("#")>=0){
							new bind().execute(etsendstr.replace("#", ""),clientid);
						}else{							
							llmain.addView(createulinktext_view("您尚未绑定您的车机！请绑定后再试"));
						}
					}					
					// The input is cleared after every non-empty send, whichever branch ran.
					etsendtext.setText("");
				}
			}
		}
	};
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// A null result, a null list or an empty list all produce the "no data" reply. Either
			// way the view then scrolls to the bottom.
			if(result!=null&&result.getAllPoi()!=null&&result.getAllPoi().size()>0){
				llmain.addView(createresult(result.getAllPoi()));
			}else{
				llmain.addView(createulinktext_view("没有找到相关数据!"));
			}
			scrollbottom();
		}
		
	};
	private void scrollbottom(){
		// Posting defers the scroll to a later main-thread message, after the current callback has
		// finished appending views.
		scHandler.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {	
			// The recognizer may call back several times per session. Only the first call acts,
			// and only results.get(0) is used.
			if(isfirst){
				llmain.addView(createmysendtext_view("语音"));
				RecognizerResult result=results.get(0);
				
				if(result!=null&&result.text!=null){
					if(hasbind){
						llmain.addView(createulinktext_view("您说的是  "+result.text));
						llmain.addView(createulinktext_view("正在搜索..."));
						poikeywordsearch(result.text);
					}else{						
						llmain.addView(createulinktext_view("您尚未绑定您的车机！请绑定后再试"));
					}
				}
				isfirst=false;
			}
		}

		@Override
		public void onEnd(SpeechError error) {

		}

	};
	/**
	 * 弹出讯飞提示框
	 */
	public void showXunFeiDialog() {
		isfirst=true;
		// A new dialog is built on each tap, and isfirst is reset just before so its first result
		// is handled.
		RecognizerDialog isrDialog = new RecognizerDialog(ULinkActivity.this,"appid=YOUR_XUNFEI_APPID");
		isrDialog.setEngine("sms", null, null);
		isrDialog.setListener(recognizerDialogListener);
		isrDialog.show();
	}
	private class bind extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request, so the waiting message appears at once.
			llmain.addView(createulinktext_view("正在为您绑定您的车机.请稍后..."));
			scrollbottom();
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			
			super.onPostExecute(result);
			// A null result shows a network toast and leaves hasbind as it was. A reply with a
			// status sets hasbind to true or false and shows either a success line or the server's
			// msg field.
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					llmain.addView(createulinktext_view("绑定成功!"));
					hasbind=true;
				}else{		
					hasbind=false;
					llmain.addView(createulinktext_view(JUtil.GetErrorString(result,"msg")));
				}
			}else{
				DialogHelper.showTost(ULinkActivity.this, "网络不给力!");
			}
			scrollbottom();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Parameter order is bind code first, then device ID, matching the execute call in the
			// send handler.
			JSONObject result=new ULinkService().bind(params[0], params[1]);
			return result;
		}
		
	}
	private class checkbind extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("初始化...", ULinkActivity.this,false,true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			
			super.onPostExecute(result);
			// The dialog from onPreExecute is closed before any outcome is shown. Success shows a
			// welcome line, a false status shows the unbound view, and a null result only shows a
			// toast with hasbind unchanged.
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					 
					llmain.addView(createulinktext_view("欢迎使用U-Link"));
					hasbind=true;
				}else{		
					hasbind=false;
					llmain.addView(createnobindcarview());
				}
			}else{
				DialogHelper.showTost(ULinkActivity.this, "网络不给力!");
			}
			
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = new ULinkService().checkbind(params[0]);
			return result;
		}
		
	}
	@Override
	protected void onDestroy() {
		// The search object is released before the base class tears down the activity.
		poiSearch.destroy();
		super.onDestroy();
	}
}
