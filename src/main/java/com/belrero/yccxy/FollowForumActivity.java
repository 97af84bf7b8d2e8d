/*
 * Shows the follow-up posts for one item, with newsid taken from the intent, in a paged list, and
 * lets a logged-in user add a post. type picks the backend for both loading and posting: "news"
 * uses OtherWS, anything else CarClubWS. updatedate loads page 1 and replaces the list; the
 * load-more footer fetches the next page after a two-second delay and appends it. whichtype is the
 * shared flag that tells the result handler whether to replace or append, and a successful post
 * reloads from page 1.
 */
package com.belrero.yccxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.adapter.FollowAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.FollowMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.CarClubWS;
import com.belrero.yccxy.webservices.OtherWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//跟帖论坛
public class FollowForumActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.followforumlayout);
		super.onCreate(savedInstanceState);
		setCenterText("活动跟帖");
		type=getIntent().getStringExtra("type");
		init();
	}
	String type="";
	ListView lvfollow;
	Button btnsend;
	EditText etcontent;
	View loadmoreView;
	Button loadmore;
	private void init() {
		lvfollow=(ListView)findViewById(R.id.lvfollow);
		btnsend=(Button)findViewById(R.id.btnsendfollow);
		etcontent=(EditText)findViewById(R.id.et1156_1);
		loadmoreView=getLayoutInflater().inflate(R.layout.loadmorelayout, null);
		loadmore=(Button)loadmoreView.findViewById(R.id.loadmorebutton);
		// The footer is added before setAdapter because older ListView versions refuse footers
		// added after an adapter is set.
		lvfollow.addFooterView(loadmoreView);
		followadapter=new FollowAdapter(FollowForumActivity.this, lists,type);
		lvfollow.setAdapter(followadapter);
		newsid=getIntent().getStringExtra("newsid");
		// Without a newsid nothing is loaded and the list stays empty.
		if(newsid!=null&&!"".equals(newsid)){
			updatedate();
		}
		loadmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadmore.setText("正在加载中...");
				// pageindex goes up before the delayed load, so the first tap asks for page 2, the
				// next for page 3.
				pageindex++;
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadmoredata(pageindex);
						loadmore.setText("查看更多...");
					}
				}, 2000);
			}
		});
		btnsend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!CurrApplication.getInstance().isLogin){
					Toast.makeText(FollowForumActivity.this, "请先登录",1000).show();
				}
				else{
					// Only an exactly empty text is refused here.
					if("".equals(etcontent.getText().toString())){
						etcontent.setError("请输入跟帖内容");
					}
					else{
						new followForumOnEvent().execute(newsid,etcontent.getText().toString(),CurrApplication.getInstance().getLoginUser().getUserid());
					}
				}
			}
		});
	}
	FollowAdapter followadapter=null;
	List<FollowMDL> lists=new ArrayList<FollowMDL>();
	private Handler handler=new Handler();
	/**
	 * pagesize is both the requested page size and the threshold for hiding the footer.
	 */
	private int pagesize=10;
	private int pageindex=1;
	public void loadmoredata(int pageindex){
		whichtype="2";
		new fetchForumsByNewsID().execute(newsid,pagesize+"",pageindex+"");
	}
	/**
	 * "1" replaces the list and "2" appends to it; it is read when a result arrives, so it holds
	 * the value set by the most recent load request.
	 */
	String whichtype="1";
	public void updatedate(){
		whichtype="1";
		// Resetting to 1 makes a later load-more continue from page 2.
		pageindex=1;
		new fetchForumsByNewsID().execute(newsid,pagesize+"",pageindex+"");
	}
	String newsid="";
	private class fetchForumsByNewsID extends AsyncTask<String, Void, JSONObject>{
		
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载中...", FollowForumActivity.this,false,true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				// When the status check fails, the list stays as it was and no message is shown.
				if(JUtil.GetJsonStatu(result)){
					 List<FollowMDL> dates=JUtil.fromJson(result,new TypeToken<List<FollowMDL>>() {}.getType());
					  if(dates!=null&&dates.size()>0){
						  if("1".equals(whichtype)){
							  lists.clear();
						  }
						  lists.addAll(dates);
						  // A short page means the end was reached: with pagesize 10, a page of 7
						  // removes the footer. A full page of 10 keeps it, and a later empty page
						  // changes nothing.
						  if(dates.size()<pagesize){
							  lvfollow.removeFooterView(loadmoreView);
						  }
						  followadapter.notifyDataSetChanged();
					  }
				}
			}
			else{
				Toast.makeText(FollowForumActivity.this, "网络不给力喔!",1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String newsid=params[0];
			String pagesize=params[1];
			String pageindex=params[2];
			JSONObject  result=null;
			if("news".equals(type)){
				result=new OtherWS(FollowForumActivity.this).fetchForumsByNewsID(newsid, pagesize, pageindex);
			}
			else{
				result=new CarClubWS(FollowForumActivity.this).fetchForumsByNewsID(newsid, pagesize, pageindex);
			}
			return result;
		}
		
	}
	
	private class followForumOnEvent extends AsyncTask<String, Void, JSONObject>{
		
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在提交...", FollowForumActivity.this,false,true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					// Reloads from page 1 so the new post appears, then clears the input.
					updatedate();
					etcontent.setText("");
					Toast.makeText(FollowForumActivity.this, "跟帖成功！", 1000).show();
				}
			}
			else{
				Toast.makeText(FollowForumActivity.this, "网络不给力喔!",1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String newsid=params[0];
			String content=params[1];
			String userid=params[2];
			JSONObject  result=null;
			if("news".equals(type)){
				result=new OtherWS(FollowForumActivity.this).followForumOnNews(newsid, content, userid);
			}
			else{
				result=new CarClubWS(FollowForumActivity.this).followForumOnEvent(newsid, content, userid);
			}
			return result;
		}
		
	}
}
