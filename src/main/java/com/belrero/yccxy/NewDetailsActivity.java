/*
 * Shows one club activity: a banner image, a title, an HTML description in a WebView, and a
 * sign-up button whose state depends on how the screen was opened. With type "fromsp" or
 * "frommainsp", the activity is fetched by the "id" extra through fetchEventByID. With
 * "fromparent", the ResentNewsMDL and the "edit" and "joinid" extras come from the intent. newsMDL
 * stays null until one of these paths fills it. rightbtnevent and the tvApply link do nothing
 * while it is null.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.ResentNewsMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.CarClubWS;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class NewDetailsActivity extends BaseActivity {
	BelreroImageView uivAdvertise;
	TextView tvApply;
	WebView webview;
	TextView tvtitle;
	Button btnjoin;
	/**
	 * Set from the "type" extra. It decides how the data loads and whether Back also opens
	 * TheNewMainActivity.
	 */
	String type="";
	ResentNewsMDL newsMDL=null;
	/**
	 * "true" when opened from the joined list. The join button then leads to the existing sign-up
	 * instead of a new one.
	 */
	String edit="";
	RelativeLayout rlbottomview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.newsdetailslayout,false);
		super.onCreate(savedInstanceState);
		setCenterText("活动详情");
		setRightBtn("跟帖", 0);
		init();
	}
	
	String joinid="";
	@Override
	public void rightbtnevent() {
		if(newsMDL!=null){
			Intent intent=new Intent(NewDetailsActivity.this,FollowForumActivity.class);
			intent.putExtra("newsid", newsMDL.getId());
			startActivity(intent);
		}
	}
	@Override
	public void leftbtnevent() {
		// When opened with "fromsp", the screen starts TheNewMainActivity before finishing, so
		// Back leads there as well as closing this screen.
		if("fromsp".equals(type)){
			Intent intent=new Intent(NewDetailsActivity.this,TheNewMainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	
	private void init(){
		
		uivAdvertise=(BelreroImageView)findViewById(R.id.uivAdvertise);
		uivAdvertise.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
		tvApply=(TextView)findViewById(R.id.tvApply);
		tvtitle=(TextView)findViewById(R.id.tvTitle);
		btnjoin=(Button)findViewById(R.id.btnjoin);
		rlbottomview=(RelativeLayout)findViewById(R.id.rlbottomview);
		
		tvApply.setOnClickListener(onclick);
		btnjoin.setOnClickListener(onclick);
		webview=(WebView)findViewById(R.id.wv1510_1);
		webview.getSettings().setJavaScriptEnabled(true);
		//访问文件
		webview.getSettings().setAllowFileAccess(true);
		//JS在HTML里面设置了弹出新窗口的方法
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//图片自适应
		webview.getSettings().setLoadsImagesAutomatically(true);
	    
		
		type=getIntent().getStringExtra("type");
		// Any other type, including a missing extra, loads nothing and leaves newsMDL null.
		if("fromsp".equals(type)||"frommainsp".equals(type)){
			String id=getIntent().getStringExtra("id");
			new fetchEventByID().execute(id);
		}else if("fromparent".equals(type)){
			 newsMDL=(ResentNewsMDL)getIntent().getSerializableExtra("newsmdl");
			 edit=getIntent().getStringExtra("edit");
		     joinid=getIntent().getStringExtra("joinid");
			if(newsMDL!=null){
				//标题是否可以报名
				 if("true".equals(edit)){
					 rlbottomview.setVisibility(View.VISIBLE);
    				 btnjoin.setBackgroundResource(R.drawable.clubbtnbuttoncolor);
    				 btnjoin.setText("报名详情");
    				 btnjoin.setEnabled(true);
				 }else if("12002".equals(newsMDL.getCanjoin())){
					 rlbottomview.setVisibility(View.VISIBLE);
    				 btnjoin.setBackgroundResource(R.drawable.clubbtnbuttoncolor);
    				 btnjoin.setEnabled(true);
				 }else if("12001".equals(newsMDL.getCanjoin())){
					 //什麽都不顯示
					 rlbottomview.setVisibility(View.GONE);
				 }else{
					 btnjoin.setBackgroundColor(getResources().getColor(R.color.btncolor));
	    			 btnjoin.setText("报名结束");
	    			 btnjoin.setPadding(0, 20, 0, 20);
	    			 btnjoin.setEnabled(false);
	    			 rlbottomview.setVisibility(View.VISIBLE);
				 }
	    		
	    		 uivAdvertise.setImageUrl(newsMDL.getPhotourl(), R.drawable.clubdefault);
				 // The HTML from getRemark is loaded as data with an empty base URL and an empty
				 // history URL.
				 webview.loadDataWithBaseURL("",newsMDL.getRemark(), "text/html", "UTF-8","");
				 tvtitle.setText(newsMDL.getSubtitle());
				
			}
		}
		//加载
		webview.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//这里设置新闻加载进度
				if(newProgress==100){
					DialogHelper.closecusProgressDialog();
				}else{
					DialogHelper.showCustomerDialog("正在加载...", NewDetailsActivity.this,false,true);
				}
			}
		});
		
	}
	
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The link works only once newsMDL is set, and it opens the model's URL in
			// WebViewActivity.
			if(v.getId()==R.id.tvApply&&newsMDL!=null){
				Intent intent=new Intent(NewDetailsActivity.this,WebViewActivity.class);
				intent.putExtra("url", newsMDL.getUrl());
				startActivity(intent);
			}else if(v.getId()==R.id.btnjoin){
				 // A user who is not logged in is sent to LoginActivity whatever the state of
				 // newsMDL.
				 if(!CurrApplication.getInstance().isLogin){
					Intent intent=new Intent(NewDetailsActivity.this,LoginActivity.class);
			 	    startActivity(intent);
				 }else if(newsMDL!=null){
					 //如果是报完名了之后在查看状态就直接提示 在fiillfromactivity中提交后会修改状态
					 if("true".equals(edit)){
						 Intent intent=new Intent(NewDetailsActivity.this,FillFormActivity.class);
						 intent.putExtra("id",newsMDL.getId());
						 intent.putExtra("edit", "true");
						 intent.putExtra("joinid",joinid);
						 intent.putExtra("status",newsMDL.getStatus());//传递的状态
						 startActivity(intent);
					 }else{
						 Intent intent=new Intent(NewDetailsActivity.this,FillFormActivity.class);
						 intent.putExtra("id",newsMDL.getId());
						 startActivity(intent);
					 }
					 
			  }
			}
		}
	};


	private class fetchEventByID extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载...", NewDetailsActivity.this,false,true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
			 // A failing status or an empty list leaves the screen blank with no message. Only a
			 // null response shows the network toast.
			 if(JUtil.GetJsonStatu(result)){
				 Type type=new TypeToken<List<ResentNewsMDL>>() {
				  }.getType();
				 List<ResentNewsMDL> datas=JUtil.fromJson(result, type);
				 if(datas != null && datas.size()>0){
					 // Only the first item of the returned list is shown.
					 newsMDL=datas.get(0);
					 if(datas!=null){
						 // On this path only the button's visibility changes. The bottom bar and
						 // the button text keep their layout state.
						 if("12002".equals(newsMDL.getCanjoin())){
							 //可以报名，显示报名按钮
							 btnjoin.setVisibility(View.VISIBLE);
						 }else{
							//不能报名，隐藏按钮
							 btnjoin.setVisibility(View.GONE);
						 }
						 uivAdvertise.setImageUrl(newsMDL.getPhotourl(), R.drawable.clubdefault);
						 webview.loadDataWithBaseURL("",newsMDL.getRemark(), "text/html", "UTF-8","");
						 tvtitle.setText(newsMDL.getSubtitle());
					 }
				 }
			 }
			}else{
				Toast.makeText(NewDetailsActivity.this, "网络不给力!", 1000).show(); 
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String id=params[0];
			CarClubWS carclubws=new CarClubWS(NewDetailsActivity.this);
			JSONObject result=carclubws.fetchEventByID(id);
			return result;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event, not key repeats, runs leftbtnevent. The event is still passed
		// to super.onKeyDown afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			 leftbtnevent();
		 }
		 return super.onKeyDown(keyCode, event);
	}
}
