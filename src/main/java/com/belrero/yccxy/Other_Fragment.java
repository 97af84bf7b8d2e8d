/*
 * Builds a news list with a header holding an ad pager, its page indicator and a strip of special
 * topics. onCreate inflates the list, a load-more footer and that header, and reads "special" and
 * "specialid" from the fragment arguments. On the first resume, loadData starts the ad task, the
 * page-one news task for type specialid, and the specials task unless special equals "special".
 * News marked hot become pager pages and are kept in adlist, which ad clicks search by id. Other
 * news go into list, which backs the adapter. The load-more button raises pageindex and fetches
 * the next page after half a second.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.widget.CirclePageIndicator;
import com.belrero.yccxy.adapter.NewsAdapter;
import com.belrero.yccxy.adapter.ViewPageAdapter;
import com.belrero.yccxy.model.NewAdMDL;
import com.belrero.yccxy.model.NewsMDL;
import com.belrero.yccxy.model.SpecialMDL;
import com.belrero.yccxy.newservice.AdService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.OtherWS;
import com.belrero.yccxy.widget.AdView;
import com.belrero.yccxy.widget.AddSpecialView;
import com.belrero.yccxy.widget.CustomViewPager;
import com.belrero.yccxy.widget.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Other_Fragment extends BaseFragment {
	CustomViewPager cviewpager;
	ViewPageAdapter viewpageadapter;
	CirclePageIndicator cpindicator;
	MyListView lvContent;
	NewsAdapter adapter;
	List<NewsMDL> list;
	Button loadmore;
	View loadmoreView;
	View loadheaderview;
	boolean blnIsLoad=false;
	NewsMDL newMDL;
	/**
	 * Holds the full items behind hot-news pager pages; ad clicks look up an item here by its news
	 * id.
	 */
	List<NewsMDL> adlist=new ArrayList<NewsMDL>();
	/**
	 * Pager pages shared with viewpageadapter; each task adds to this list and then calls
	 * notifyDataSetChanged.
	 */
	List<View> views=new ArrayList<View>();
	LinearLayout rlspecial;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=setBaseContentLayout(R.layout.otherfragmentlayout);
		loadmoreView=LayoutInflater.from(getActivity()).inflate(R.layout.loadmorelayout, null);
		loadmore=(Button) loadmoreView.findViewById(R.id.loadmorebutton);
		lvContent = (MyListView) view.findViewById(R.id.lvContent);
		// The footer holds the load-more button. The header is added later, so it takes list
		// position 0, and item clicks read the row through the list, which gives null there.
		lvContent.addFooterView(loadmoreView);
		loadheaderview=LayoutInflater.from(getActivity()).inflate(R.layout.loadjulebulayout, null);
		cviewpager=(CustomViewPager) loadheaderview.findViewById(R.id.cusvpager);
		rlspecial=(LinearLayout) loadheaderview.findViewById(R.id.rlspecial);
		// The strip stays hidden until fetchNewsSpecials returns at least one special.
		rlspecial.setVisibility(View.GONE);
		// The fragment must be created with arguments, and specialid is sent as the news type in
		// every page request.
		special= getArguments().getString("special");
		specialid=getArguments().getString("specialid");
		viewpageadapter=new ViewPageAdapter(getActivity(), views);
		cviewpager.setAdapter(viewpageadapter);
		cpindicator=(CirclePageIndicator) loadheaderview.findViewById(R.id.cpitor);
		cpindicator.setViewPager(cviewpager);
		// Both the header and the footer are added before setAdapter, which older ListView
		// versions require.
		lvContent.addHeaderView(loadheaderview);
		list=new ArrayList<NewsMDL>();
		adapter=new NewsAdapter(list, getActivity());
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				NewsMDL newsMDL = (NewsMDL) parent.getItemAtPosition(position);
				// gotoWebView ignores null, so taps on the header or the footer open nothing.
				Other_Fragment.this.gotoWebView(newsMDL);
			}
		});
		loadmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadmore.setText("正在加载中...");
				// The delayed run reads pageindex when it fires rather than when the button was
				// tapped, and the raised value stays even if that page fails.
				pageindex++;
				handler.postDelayed(new Runnable() {
					public void run() {
						loaddata(pageindex+"");
						loadmore.setText("查看更多...");
					}
				}, 500);
					
			}
		});
	}
	String special="";
	String specialid="";
	String pagesize="10";
	/**
	 * Pages count from 1; loadData always asks for page "1", and load-more raises this to 2, 3 and
	 * so on.
	 */
	int pageindex=1;
	/**
	 * A Handler built with no arguments is bound to the thread that creates the fragment, so the
	 * delayed load-more run happens on that thread.
	 */
	private Handler handler=new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * Only the most recent page task is kept; loadData and loaddata both replace it, so onStop can
	 * cancel only that one.
	 */
	loadDataTask loaddatatask=null;
	@Override
	public void onStop() {
		super.onStop();
		// Only a running task is cancelled. After cancel, AsyncTask skips onPostExecute, so no
		// rows or toasts are added after stop; onResume loads that page again.
		if(loaddatatask!=null){
			if(loaddatatask.getStatus()==AsyncTask.Status.RUNNING){
				try {
					loaddatatask.cancel(true);
				}catch(Exception e){}
			}
		}
		
	}
	
	/**
	 * The parameter hides the pageindex field, and callers pass the field's value as a string.
	 */
	private void loaddata(String pageindex){
		loaddatatask=new loadDataTask();
		loaddatatask.execute(specialid,pageindex,pagesize);
	}
	private void gotoWebView(NewsMDL newsMDL) {
		
		if(newsMDL!=null){
			Intent intent = new Intent(getActivity(), OtherDetailsActivity.class);
			// OtherDetailsActivity reads this back with getSerializableExtra under the same key.
			intent.putExtra("newsmdl", newsMDL);
			
			getActivity().startActivity(intent);
		}
	}
	@Override
	public void onResume() {
		// blnIsLoad keeps the first page, ads and specials loading once per fragment instance, not
		// on every resume. A page load that onStop cancelled starts again.
		if(!blnIsLoad){
			loadData();
			
		}else if(loaddatatask!=null&&loaddatatask.isCancelled()){
			loaddata(pageindex+"");
		}
		super.onResume();
	}
	/**
	 * Tapping a special opens SpecialActivity with that special's id.
	 */
	AddSpecialView.OnClickViewEvent onclickviewevent =new AddSpecialView.OnClickViewEvent() {
		
		@Override
		public void OnClickSee(String specialid) {
			Intent intent=new Intent(getActivity(),SpecialActivity.class);
			intent.putExtra("specialid", specialid);
			startActivity(intent);
			
		}
	};
	AdView.OnAdViewClickEvent adviewonclick=new AdView.OnAdViewClickEvent() {
		
		@Override
		public void OnAdClick(NewAdMDL newadmdl) {
			// An ad linked to a news id opens the matching item from adlist, and nothing opens if
			// no hot item has that id. An ad with no news id but a non-empty URL opens
			// LoadAdActivity tagged "otherad".
			if(newadmdl.getCarclubnewid()!=null&&!newadmdl.getCarclubnewid().equals("")){
				for(NewsMDL newsmdl:adlist){
					if(newsmdl.getNewsid().equals(newadmdl.getCarclubnewid())){
						Other_Fragment.this.gotoWebView(newsmdl);
						break;
					}
				}
			}else if(newadmdl.getUrl()!=null&&!newadmdl.getUrl().equals("")){
				Intent intent = new Intent(getActivity(), LoadAdActivity.class);
				intent.putExtra("url", newadmdl.getUrl());
				intent.putExtra("from", "otherad");
				startActivity(intent);
			}
		}
	}; 
	public void loadData() {
		blnIsLoad=true;
		// The ad and specials tasks are not stored, so onStop cannot cancel them.
		new fetchAd().execute("12903");
		loaddatatask=new loadDataTask();
		loaddatatask.execute(specialid,"1",pagesize);
		// Written with the literal first so a null special still fetches the specials.
		if(!"special".equals(special)){
			new fetchNewsSpecials().execute();
		}
		
	}
	
	private void setHeadLine() {
	}
	class fetchAd extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPostExecute(JSONObject result) {
			// Ad pages are appended, so hot-news pages put at index 0 stay ahead of them whichever
			// task finishes first: ads a1 and a2 followed by hot h give [h, a1, a2], and h
			// followed by the ads gives the same order.
			if(result!=null&&JUtil.GetJsonStatu(result)){
				List<NewAdMDL> datas=JUtil.fromJson(result, new TypeToken<List<NewAdMDL>>(){}.getType());
				if(datas!=null&&datas.size()>0){
					for(NewAdMDL newAdMDL:datas){
						AdView adview=new AdView(getActivity(), adviewonclick,newAdMDL);
						views.add(adview);	
					}
					viewpageadapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String moduleid=params[0];
			JSONObject result=new AdService(getActivity()).fetchAdvertiseListByModule(moduleid);
			return result;
		}
		
	}
	class fetchNewsSpecials extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					List<SpecialMDL> datas=JUtil.fromJson(result,new TypeToken<List<SpecialMDL>>(){}.getType());
					// Each special adds one view to the strip, and a successful but empty answer
					// keeps the strip hidden.
					if(datas!=null&&datas.size()>0){
						rlspecial.setVisibility(View.VISIBLE);
						for(SpecialMDL specialMDL:datas){
							
							AddSpecialView addspecialview=new AddSpecialView(getActivity(), onclickviewevent,specialMDL.getSpecialid(), specialMDL.getJpgurl());
							
							rlspecial.addView(addspecialview);
						}
					}else{
						rlspecial.setVisibility(View.GONE);
					}
				}else{
					DialogHelper.showTost(getActivity(), JUtil.GetErrorString(result,"msg"));
				}
			}else{
				DialogHelper.showTost(getActivity(), "网络不给力!");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new OtherWS(getActivity()).fetchNewsSpecials();
		}
		
	}
	public class loadDataTask extends AsyncTask<String, String, JSONObject>{

		
		@Override
		protected JSONObject doInBackground(String... params) {
			String newstype=params[0];
			String pageindex=params[1];
			String pagesize=params[2];
			return new OtherWS(getActivity()).fetchNewsByType(newstype, pageindex, pagesize);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closes the dialog opened in onPreExecute before the result is handled.
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					List<NewsMDL> data=JsonTransfer.fromJson(result, new TypeToken<List<NewsMDL>>(){}.getType());
					if(data!=null&&data.size()>0){
						for(NewsMDL newsMDL:data){
							// hot news go to the top of the ad pager instead of the list
							if(newsMDL.getIshot().equals("1")){
								NewAdMDL newsadmdl=new NewAdMDL();
								newsadmdl.setName(newsMDL.getTitle());
								newsadmdl.setCarclubnewid(newsMDL.getNewsid());
								newsadmdl.setPicurl(newsMDL.getPicurl());
								newsadmdl.setUrl("");
								newsadmdl.setRemark(newsMDL.getTitle());
								AdView adview=new AdView(getActivity(), adviewonclick,newsadmdl);
								views.add(0, adview);
								adlist.add(newsMDL);
							}else{
								list.add(newsMDL);	
							}	
						}
						// Both adapters are refreshed because one page can add to the pager and to
						// the list at once.
						viewpageadapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
					}
				}else{
					DialogHelper.showTost(getActivity(), "获取数据出错!");
				}
			}else{
				Toast.makeText(getActivity(), "网络不给力", 1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// A loading dialog is shown before every page request, including load-more pages.
			DialogHelper.showCustomerDialog("加载中...", getActivity(), false, true);
			super.onPreExecute();
		}
		
	}
	
}
