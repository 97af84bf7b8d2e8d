/*
 * Shows the music boards the logged-in user has saved and opens MusicBoardActivity for a tapped
 * one. fetchFavBoards runs on every onResume, so the list reloads whenever the screen returns to
 * the foreground. It fetches raw JSON through MusicWs off the UI thread. onPostExecute then parses
 * it into MyMusicMDL items and refills the lists field that the adapter shares.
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
import com.belrero.yccxy.adapter.MyMusicAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.MyMusicMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.MusicWs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyMusicActivity extends BaseActivity {
	ListView lvfav;
	MyMusicAdapter mymusicadapter=null;
	List<MyMusicMDL> lists=new ArrayList<MyMusicMDL>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.mymusicfavlayout);
		super.onCreate(savedInstanceState);
		init();
		setCenterText("我的音乐榜");
	}

	
	private void init(){
		lvfav=(ListView)findViewById(R.id.lvmymusic);
		mymusicadapter=new MyMusicAdapter(MyMusicActivity.this, lists);
		lvfav.setAdapter(mymusicadapter);
		
		lvfav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MyMusicActivity.this,MusicBoardActivity.class);
				// Only the board id and a fixed "fromfav" marker are passed, not the MyMusicMDL
				// row itself.
				intent.putExtra("boardid", lists.get(position).getBoardid());
				intent.putExtra("fromfav", "fromfav");
				startActivity(intent);
			}
		});
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Runs on each resume, including the first one after onCreate, so changes made on other
		 // screens appear when the user comes back.
		 new fetchFavBoards().execute(CurrApplication.getInstance().getLoginUser().getUserid());
	}
	
	  class fetchFavBoards extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("获取中...", MyMusicActivity.this,false,true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
			  if(JUtil.GetJsonStatu(result)){
				 Type type=new TypeToken<List<MyMusicMDL>>() {
				  }.getType();
				 List<MyMusicMDL> datas=JUtil.fromJson(result, type);
				 // The list is cleared before the size check so that an empty response empties the
				 // list. The adapter is notified in both branches, which keeps the view in step
				 // with lists.
				 lists.clear();
				 if(datas!=null && datas.size()>0){
					 lists.addAll(datas);
				 }else{
					 Toast.makeText(MyMusicActivity.this, "没有收藏音乐", 1000).show();
				 }
				 mymusicadapter.notifyDataSetChanged();
			  }else{
				 // A failing status leaves the current rows and shows the server's "msg" text. A
				 // null response is reported as a network failure.
				 Toast.makeText(MyMusicActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show(); 
			  }
			}else{
				Toast.makeText(MyMusicActivity.this, "网络不给力！", 1000).show(); 
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String userid=params[0];
			MusicWs musicws=new MusicWs(MyMusicActivity.this);
			JSONObject result=musicws.fetchMyFavBoards(userid);
			return result;
		}
		
	}
}
