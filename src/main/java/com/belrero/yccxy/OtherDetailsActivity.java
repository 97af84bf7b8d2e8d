/*
 * Shows one news item in a WebView and lets the user share it or post a follow-up comment on it.
 * onCreate gives the layout to the base class before super.onCreate, then init wires the views and
 * reads the NewsMDL passed under the "newsmdl" extra. Every click handler and both background
 * tasks read that object afterwards. Page-load progress opens and closes the shared DialogHelper
 * progress dialog, which onStop also closes. Posting runs followForumOnNews off the main thread
 * and reports the result in a toast.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrero.util.DialogHelper;
import com.belrero.widget.image.FileNameGenerator;
import com.belrero.widget.image.ImageUtils;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.NewsMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.OtherWS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class OtherDetailsActivity extends BaseActivity {

	
	TextView tvTitle;
	String title = "详情";
	NewsMDL newsmdl=null;
	Button btnback;
	TextView tvfllow;
	WebView webview;
	Button btnsend;
	EditText etcontent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setBaseContentLayout is called before super.onCreate, and init runs last because it
		// looks up views in that layout.
		setBaseContentLayout(R.layout.otherdetaillayout, true);
		super.onCreate(savedInstanceState);
		init();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, Back steps back through it inside the WebView. Other keys keep
		// their default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
	    }
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no history left, Back closes the activity and still falls through to the
			// default handling below.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Page loading or a post still in flight can leave the progress dialog open, so it is
		// closed whenever the screen stops.
		DialogHelper.closecusProgressDialog();
	}
	ImageButton ibforward;
	private void init() {
		webview = (WebView) findViewById(R.id.wv1132);
		etcontent=(EditText) findViewById(R.id.etcontent);
		btnsend=(Button) findViewById(R.id.btnsend);
		ibforward=(ImageButton) findViewById(R.id.ibforward);
		// The settings are applied before either load call further down in init, so they take
		// effect for that first load.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true); 
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		webview.getSettings().setLoadsImagesAutomatically(true);
		btnback=(Button) findViewById(R.id.btnleftback);
		tvfllow=(TextView) findViewById(R.id.tvfllow);
		newsmdl=(NewsMDL) this.getIntent().getSerializableExtra("newsmdl");
		setCenterText("");
		// A non-empty URL is loaded directly and the follow-up count is shown. Otherwise the
		// item's own HTML is rendered with an empty base URL, and the count label keeps its layout
		// text.
		if(newsmdl!=null&&!"".equals(newsmdl.getUrl())){
			tvfllow.setText("跟帖	"+newsmdl.getForumnum());
			webview.loadUrl(newsmdl.getUrl());
			
		}else{
			webview.loadDataWithBaseURL("", newsmdl.getHtml(), "text/html", "UTF-8", "");	
		}
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tvfllow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(OtherDetailsActivity.this, FollowForumActivity.class);
				// The follow-up screen receives the news id and the fixed type "news".
				intent.putExtra("newsid", newsmdl.getNewsid());
				intent.putExtra("type", "news");
				startActivity(intent);
			}
		});
		
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Each progress update below 100 calls showCustomerDialog, and the dialog is
				// closed only when progress reaches 100.
				if (newProgress == 100) {
					DialogHelper.closecusProgressDialog();
				} else {
					DialogHelper.showCustomerDialog("", OtherDetailsActivity.this, false, true);
				}
			}
		});
		
		ibforward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares plain text through the system chooser, with the subtitle as the subject
				// and the subtitle plus the URL, on two lines, as the body.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, newsmdl.getSubtitle());
				intent.putExtra(Intent.EXTRA_TEXT, newsmdl.getSubtitle()+"\n"+newsmdl.getUrl());
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		
		btnsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to LoginActivity, and the typed text stays
				// in the field.
				if(CurrApplication.getInstance().isLogin){
					// Only an exactly empty string is rejected, so text made only of spaces is
					// still sent.
					if("".equals(etcontent.getText().toString())){
						etcontent.setError("请输入内容");
					}else{
						// The argument order (news id, content, user id) must match the order in
						// which doInBackground reads params.
						new followForumOnNews().execute(newsmdl.getNewsid(),etcontent.getText().toString(),CurrApplication.getInstance().getLoginUser().getUserid());
					}
				}else{
					Intent intent=new Intent(OtherDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
	}
	
	/**
	 * Copies the cached image for the URL in params[0] to a new file beside it, then shares that
	 * file as an image with the subtitle and URL. An empty result means the copy failed, and then
	 * nothing is shared.
	 */
	private class downloadsave extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("", OtherDetailsActivity.this, false, true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null&&!result.equals("")){
				Intent intent = new Intent(Intent.ACTION_SEND);

				intent.setType("image/*");

				intent.putExtra(Intent.EXTRA_SUBJECT, newsmdl.getSubtitle());

				intent.putExtra(Intent.EXTRA_TEXT, newsmdl.getUrl());

				Uri uri = Uri.fromFile(new File(result));

				intent.putExtra(Intent.EXTRA_STREAM, uri);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			String imgurl=params[0];
			String url=ImageUtils.getDiskCacheDir(OtherDetailsActivity.this, "bitmapCache").getAbsolutePath();
			// The cached file name is FileNameGenerator's name for the URL plus ".0". The copy
			// appends "share.jpg", so "<cache>/n.0" becomes "<cache>/n.0share.jpg".
			String pathurl=url+"/"+FileNameGenerator.generator(imgurl)+".0";
			String newpathurl=pathurl+"share.jpg";
			try{
			    File filefrom = new File(pathurl);
			    File fileto = new File(pathurl+"share.jpg");
			    FileInputStream fosfrom = new FileInputStream(filefrom);
			    FileOutputStream fosto = new FileOutputStream(fileto);
			    byte bt[] = new byte[1024];
			    int c;
			    // read returns -1 at end of file, which ends the loop, and the bytes are copied up
			    // to 1024 at a time.
			    while ((c = fosfrom.read(bt)) > 0) {
			     fosto.write(bt, 0, c); //将内容写到新文件当中
			    }
			    fosfrom.close();
			    fosto.close();
			   }catch(Exception ex){
				   ex.printStackTrace();
				   return "";
				   
			   }
			return newpathurl;
			
		}
	}
	/**
	 * Posts a follow-up comment. params holds the news id, content and user id in that order; the
	 * web service call runs in the background and its JSON answer is handled on the main thread.
	 */
	public class followForumOnNews extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在提交", OtherDetailsActivity.this, false, true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				// A success status clears the input. A failure status shows the server's "msg"
				// text, and a null result shows the network toast instead.
				if(JUtil.GetJsonStatu(result)){
					etcontent.setText("");
					DialogHelper.showTost(OtherDetailsActivity.this, "跟帖成功!");
				}else{
					DialogHelper.showTost(OtherDetailsActivity.this, JUtil.GetErrorString(result,"msg"));
				}
			}else{
				DialogHelper.showTost(OtherDetailsActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String newsid=params[0];
			String content=params[1];
			String userid=params[2];
			JSONObject result=new OtherWS(OtherDetailsActivity.this).followForumOnNews(newsid, content, userid);
			return result;
		}
		
	}
}
