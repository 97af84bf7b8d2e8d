/*
 * Shows a paged list of construction events fetched from TrfficeventService, with a "load more"
 * footer button under the list. init binds the adapter to the shared `lists` and fetches page 1.
 * Each click raises pageindex and, two seconds later, fetches that page with whichtype set to "2".
 * onPostExecute reads whichtype to either replace or append the list contents. A short page
 * removes the footer, which ends paging.
 */
package com.belrero.yccxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.adapter.SeeRoadTrafficAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.RoadEventMDL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.TrfficeventService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SeeRoadTrafficActivity extends BaseActivity{
	ListView lv;
	View loadmoreView;
	Button loadmore;
	SeeRoadTrafficAdapter seeroadadapter=null;
	List<RoadEventMDL> lists=new ArrayList<RoadEventMDL>();
	private Handler handler = new Handler();
	private int pagesize = 10;//显示条数
	private int pageindex=1;//第几页
	/**
	 * "1" makes onPostExecute clear the list before adding rows. loadmoredata sets "2" and nothing
	 * sets it back, so every later result is appended.
	 */
	String whichtype="1";//加载那种方式知
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.seeroadtrafficlayout);
		super.onCreate(savedInstanceState);
		setCenterText("施工提醒");
		init();
		
	}
	
	private void init(){
		lv=(ListView)findViewById(R.id.lv957_1);
		loadmoreView = getLayoutInflater().inflate(R.layout.loadmorelayout, null);
		loadmore=(Button)loadmoreView.findViewById(R.id.loadmorebutton);
		lv.addFooterView(loadmoreView);
		seeroadadapter=new SeeRoadTrafficAdapter(this, lists);
		lv.setAdapter(seeroadadapter);
		loadmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loadmore.setText("正在加载中...");
				// The counter is raised at click time, not when the fetch finishes. Two quick
				// clicks therefore ask for pages 2 and 3.
				pageindex+=1;
				final int page=pageindex;
				handler.postDelayed(new Runnable() {
					public void run() {

						// Loads the page this click asked for, even if another click came since.
						loadmoredata(page);
						loadmore.setText("查看更多...");
					}
				}, 2000);
				
			}
		});
		// The first fetch asks for page 1 with 10 rows. Both values are passed as strings.
		new fetchConEventList().execute(pagesize+"",pageindex+"");
	}
	public void loadmoredata(int pageindex){
		whichtype="2";
		new fetchConEventList().execute(pagesize+"",pageindex+"");
	}
	
	private class fetchConEventList extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("请稍后,正在加载...", SeeRoadTrafficActivity.this);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				// A response that is present but not OK leaves the list untouched and toasts the
				// server's "msg" text.
				if(JUtil.GetJsonStatu(result)){
					if("1".equals(whichtype)){
						lists.clear();
					}
					List<RoadEventMDL> dates=JUtil.fromJson(result, new TypeToken<List<RoadEventMDL>>() {}.getType());
					lists.addAll(dates);
					// The threshold is the literal 10, the same as pagesize. For example, a page
					// of 7 rows is taken as the last one, and the footer is removed so no further
					// page can be asked for.
					if(dates.size()<10){lv.removeFooterView(loadmoreView);}//最后一页的时候
					seeroadadapter.notifyDataSetChanged();
				}
				else{
					Toast.makeText(SeeRoadTrafficActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}
			else {
				Toast.makeText(SeeRoadTrafficActivity.this, "网络不给力!", 1000).show();
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			// Arguments arrive as size then index, but the service takes index then size.
			String pagesize=params[0];
			String pageindex=params[1];
			JSONObject result=new TrfficeventService(SeeRoadTrafficActivity.this).fetchnewConEventList(pageindex,pagesize);
			return result;
		}
	}
	
}
