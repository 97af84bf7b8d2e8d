/*
 * Lists the activities the logged-in user has joined and opens a detail screen for a tapped one.
 * init wires MyJoinAdapter to the lists field and starts fetchAllMyJoins. That task calls
 * JoinService off the UI thread and returns the raw JSON. onPostExecute checks the status, parses
 * the JSON into HasJoinMDL items and refills lists in place. A tap converts the row into a
 * ResentNewsMDL and passes it to NewDetailsActivity.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.adapter.MyJoinAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.HasJoinMDL;
import com.belrero.yccxy.model.ResentNewsMDL;
import com.belrero.yccxy.newservice.JoinService;
import com.belrero.yccxy.utils.JUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyJoinActivity extends BaseActivity {
	ListView lvjoin;
	/**
	 * Shared with myjoinadapter by reference, so it is only ever cleared and refilled, never
	 * reassigned.
	 */
	List<HasJoinMDL> lists=new ArrayList<HasJoinMDL>();
	MyJoinAdapter myjoinadapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.myjoinlayout);
		super.onCreate(savedInstanceState);
		
		setCenterText("活动列表");
		init();
	}
	
	private void init(){
		lvjoin=(ListView)findViewById(R.id.lvjoin);
		myjoinadapter=new MyJoinAdapter(this, lists);
		lvjoin.setAdapter(myjoinadapter);
		
		lvjoin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// NewDetailsActivity receives a ResentNewsMDL, so the joined entry's fields are
				// copied across, with the news id used as its id.
				ResentNewsMDL newsMDL=new ResentNewsMDL();
				HasJoinMDL hasjoinmdl=lists.get(position);
				
				newsMDL.setId(hasjoinmdl.getNewsid());
		    	 newsMDL.setContent(hasjoinmdl.getContent());
		    	 newsMDL.setRemark(hasjoinmdl.getRemark());
		    	 newsMDL.setTitle(hasjoinmdl.getTitle());
		    	 newsMDL.setSubtitle(hasjoinmdl.getSubtitle());
		    	 newsMDL.setPhotourl(hasjoinmdl.getPhotourl());
		    	 newsMDL.setStatus(hasjoinmdl.getStatus());//status状态是编辑还是修改
		    	 Intent intent=new Intent(MyJoinActivity.this,NewDetailsActivity.class);
		    	 intent.putExtra("newsmdl", newsMDL);
		    	 // With "fromparent", NewDetailsActivity reads the "newsmdl", "edit" and "joinid"
		    	 // extras instead of fetching by id. With "edit" set to "true", its button opens
		    	 // FillFormActivity with the join id and status.
		    	 intent.putExtra("type", "fromparent");
		    	 intent.putExtra("edit", "true");//Edit的状态为true
		    	 intent.putExtra("status", hasjoinmdl.getStatus());
		    	 intent.putExtra("joinid", hasjoinmdl.getJoinid());
		    	 startActivity(intent);
			}
		});
		
		
		// Runs once from init. It needs a logged-in user, because getLoginUser() is dereferenced here
		// and again in doInBackground.
		new fetchAllMyJoins().execute(CurrApplication.getInstance().getLoginUser().getUserid());
	}
	
	class fetchAllMyJoins extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载...", MyJoinActivity.this,false,true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			// A null result is reported as a network failure. A response with a failing status
			// shows the server's "msg" text instead.
			if(result!=null){
			 if(JUtil.GetJsonStatu(result)){
				 Type type=new TypeToken<List<HasJoinMDL>>() {
				  }.getType();
				 List<HasJoinMDL> datas=JUtil.fromJson(result, type);
				 // When the list is empty or null, the rows already shown are kept, because lists
				 // is cleared only when new data arrives.
				 if(datas!=null && datas.size()>0){
					 lists.clear();
					 lists.addAll(datas);
					 //刷新适配器
					 myjoinadapter.notifyDataSetChanged();
				 }else{
					 Toast.makeText(MyJoinActivity.this, "没有已参加的活动", 1000).show();
				 }
			 }else{
				 Toast.makeText(MyJoinActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show(); 
			 }
			}else{
				Toast.makeText(MyJoinActivity.this, "网络不给力！", 1000).show(); 
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String userid=params[0];
			JoinService joinservice=new JoinService(MyJoinActivity.this);
			JSONObject result=joinservice.fetchAllMyJoins(CurrApplication.getInstance().getLoginUser().getUserid());
			return result;
		}
		
	}
}
