/*
 * Shows the favourite events of the user named by the "username" intent extra, and opens a detail
 * screen for a tapped row. init binds eventadapter to the lists field and then starts
 * loadmyfavorite. That task fetches the favourites through FavoriteService off the UI thread and
 * parses them into a list of its own. onPostExecute copies that list into the shared field and
 * refreshes the adapter.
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
import com.belrero.yccxy.adapter.EventAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.EventMDL;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.FavoriteService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFavoriteActivity extends BaseActivity {
	ListView lv;
	EventAdapter eventadapter; 
	/**
	 * Shared with eventadapter by reference, so it is refilled in place rather than replaced.
	 */
	private List<EventMDL> lists=new ArrayList<EventMDL>();
	
	String username="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.myfavoritelayout);
		super.onCreate(savedInstanceState);
		setCenterText("我的收藏");
		
		init();
	}
	
	
	private void init(){
		lv=(ListView)findViewById(R.id.lvfavorite);
		eventadapter=new EventAdapter(this, lists);
		lv.setAdapter(eventadapter);
		
		// This is null if the launching intent has no "username" extra. The value goes to the task
		// unchanged.
		username=getIntent().getStringExtra("username");
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Type "1" opens TrafficDetailsActivity and "2" opens ConstructActivity, each with
				// the whole EventMDL as "eventmdl". A "3" or any other value does nothing.
				String type=lists.get(position).getEVENTTYPE();
				
				if("1".equals(type)){
				 //交通事件/交通管制
				Intent intent=new Intent(MyFavoriteActivity.this,TrafficDetailsActivity.class);
				 intent.putExtra("eventmdl", lists.get(position));
				 intent.putExtra("flag","listdetail");//地图上的详情还是列表中的详情,listdetail为列表中的详情
	 			 startActivity(intent);
				}else if("2".equals(type)){
					 //施工
					Intent intent=new Intent(MyFavoriteActivity.this,ConstructActivity.class);
					 intent.putExtra("eventmdl", lists.get(position));
					 intent.putExtra("flag","listdetail");//地图上的详情还是列表中的详情
		 			 startActivity(intent);
				}else if("3".equals(type)){
					//活动
				}
			}
		});
		
		// Loads once per onCreate, so coming back from a detail screen does not refetch.
		new loadmyfavorite().execute(username);
		
		
	}
	
	private class loadmyfavorite extends AsyncTask<String, Void, List<EventMDL>>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载...", MyFavoriteActivity.this);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(List<EventMDL> result) {
			DialogHelper.closeProgressDialog();
			// The adapter's list changes only here, on the UI thread.
			lists.clear();
			lists.addAll(result);
			if(lists.size()>0){
			 eventadapter.notifyDataSetChanged();
			}else{
				Toast.makeText(MyFavoriteActivity.this, "没有收藏内容", 1000).show();
			}
			
			super.onPostExecute(result);
		}
		
		@Override
		protected List<EventMDL> doInBackground(String... params) {
			String username=params[0];
			// A list of this task's own; the adapter's list is refilled in onPostExecute.
			List<EventMDL> lists=new ArrayList<EventMDL>();
			FavoriteService favoriteservice=new FavoriteService();
			
			JSONObject result=favoriteservice.getMyFavoriteEven(username);
			lists.clear();
			// Only a response that GetJsonStatu accepts is parsed. Otherwise the empty list is
			// returned, and onPostExecute reports it as having no favourites.
			if(JsonUtil.GetJsonStatu(result)){
				// The anonymous TypeToken subclass keeps the generic List<EventMDL> type at
				// runtime, so the JSON array maps to EventMDL objects.
				Type type=new TypeToken<List<EventMDL>>() {
				}.getType();
				List<EventMDL> listitem=JsonUtil.fromJson(result, type);
				if(listitem.size()>0){
					lists.addAll(listitem);
				}
			}
			return lists;
		}
		
	}
}
