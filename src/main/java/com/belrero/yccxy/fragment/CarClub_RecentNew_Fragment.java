/*
 * Shows the latest car-club events as a list under a swipeable banner pager that is added as the
 * list's header. loadData starts two tasks: fetchAd turns each advert of module "12904" into an
 * AdView appended to views. loadDataTask sorts events by their ishot flag, turning hot ones into
 * banner AdViews at the front of views (also kept in adlist) and putting the rest into list. Both
 * tasks share views and viewpageadapter, and every banner uses adviewonclick, which opens a linked
 * event from adlist or an advert URL. List rows open NewDetailsActivity.
 */
package com.belrero.yccxy.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.widget.CirclePageIndicator;
import com.belrero.yccxy.LoadAdActivity;
import com.belrero.yccxy.NewDetailsActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.ResentNewsAdapter;
import com.belrero.yccxy.adapter.ViewPageAdapter;
import com.belrero.yccxy.model.NewAdMDL;
import com.belrero.yccxy.model.ResentNewsMDL;
import com.belrero.yccxy.newservice.AdService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.CarClubWS;
import com.belrero.yccxy.widget.AdView;
import com.belrero.yccxy.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarClub_RecentNew_Fragment extends BaseFragment {

	ResentNewsMDL headLiNewsMDL;
	ListView lvContent;
	ResentNewsAdapter adapter;
	CustomViewPager cviewpager;
	CirclePageIndicator cpindicator;
	ViewPageAdapter viewpageadapter;
	List<ResentNewsMDL> list;
	boolean blnIsLoad = false;
	/**
	 * Passed to ViewPageAdapter, which shows this same list; both tasks add to it and then notify
	 * that adapter.
	 */
	List<View> views = new ArrayList<View>();
	/**
	 * Hot events turned into banners; banner clicks look their events up here by id.
	 */
	List<ResentNewsMDL> adlist=new ArrayList<ResentNewsMDL>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = setBaseContentLayout(R.layout.fragment_carclub_resentnews);
		View headerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.listviewheaderviewlayout, null);

		lvContent = (ListView) view.findViewById(R.id.lvContent);
		cviewpager = (CustomViewPager) headerview.findViewById(R.id.cusvpager);
		viewpageadapter = new ViewPageAdapter(getActivity(), views);
		cviewpager.setAdapter(viewpageadapter);
		cpindicator = (CirclePageIndicator) headerview.findViewById(R.id.cpitor);
		cpindicator.setViewPager(cviewpager);
		list = new ArrayList<ResentNewsMDL>();
		
		// Added before setAdapter, which older ListView versions require for header views.
		lvContent.addHeaderView(headerview);
		adapter = new ResentNewsAdapter(getActivity(), list);
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the banner header, so rows are offset by one: position 3 reads
				// list.get(2).
				if (position != 0) {
					ResentNewsMDL newsMDL = list.get(position - 1);
					gotoWebView(newsMDL);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void gotoWebView(ResentNewsMDL newsMDL) {

		Intent intent = new Intent(getActivity(), NewDetailsActivity.class);
		// The model object itself goes into the Intent, so ResentNewsMDL must be a type Intent
		// extras can carry.
		intent.putExtra("newsmdl", newsMDL);
		intent.putExtra("type", "fromparent");
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onResume() {
		if (!blnIsLoad) {
			loadData();
		}
		super.onResume();
	}

	public void loadData() {
		blnIsLoad = true;
		// Hot banners go to index 0 and adverts are appended, so hot banners end up first
		// whichever task finishes first: adverts X, Y then hot H1, H2 give H2, H1, X, Y, and the
		// reverse order of arrival gives the same.
		new fetchAd().execute("12904");
		new loadDataTask().execute("");
	}

	AdView.OnAdViewClickEvent adviewonclick = new AdView.OnAdViewClickEvent() {
		
		@Override
		public void OnAdClick(NewAdMDL newadmdl) {
			// A banner linked to an event id opens that event from adlist; if the id is not in
			// adlist nothing opens.
			if(newadmdl.getCarclubnewid()!=null&&!newadmdl.getCarclubnewid().equals("")){
				for(ResentNewsMDL resentnewsmdl:adlist){
					if(resentnewsmdl.getId().equals(newadmdl.getCarclubnewid())){
						gotoWebView(resentnewsmdl);
						break;
					}
				}
			}
			else {
				// Otherwise a non-empty URL opens LoadAdActivity; a banner with neither does
				// nothing on click.
				if(newadmdl.getUrl()!=null&&!newadmdl.getUrl().equals("")){
					Intent intent = new Intent(getActivity(),
							LoadAdActivity.class);
					intent.putExtra("url", newadmdl.getUrl());
					intent.putExtra("from", "otherad");
					startActivity(intent);
				}
			}
			
		}
	};

	class fetchAd extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null or failed advert response leaves the pager unchanged without a message.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<NewAdMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<NewAdMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						for(NewAdMDL newAdMDL:datas){
							AdView adview = new AdView(getActivity(),adviewonclick,newAdMDL);
							views.add(adview);
						}
						viewpageadapter.notifyDataSetChanged();
					}
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String moduleid = params[0];
			AdService adservice = new AdService(getActivity());
			JSONObject result = adservice.fetchAdvertiseListByModule(moduleid);
			return result;
		}

	}

	private void setHeadLine() {
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			CarClubWS ws = new CarClubWS(getActivity());
			return ws.fetchLastestEvents();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closes the progress dialog from onPreExecute on every path.
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<ResentNewsMDL> data = JsonTransfer.fromJson(
							result,
							new TypeToken<List<ResentNewsMDL>>() {
							}.getType());
					list.clear();
					if (data != null && data.size() > 0) {
						for (ResentNewsMDL resentNewsMDL : data) {
							// Only the exact string "1" marks a hot event.
							if(resentNewsMDL.getIshot().equals("1")){
								// The banner model gets the event id and an empty URL, so
								// adviewonclick takes its event branch and finds this item in
								// adlist.
								NewAdMDL newsadmdl = new NewAdMDL();
								newsadmdl.setName(resentNewsMDL.getTitle());
								newsadmdl.setCarclubnewid(resentNewsMDL.getId());
								newsadmdl.setPicurl(resentNewsMDL.getPhotourl());
								newsadmdl.setUrl("");
								newsadmdl.setRemark(resentNewsMDL.getTitle());
								AdView adview = new AdView(getActivity(),adviewonclick,newsadmdl);
								views.add(0,adview);
								adlist.add(resentNewsMDL);
							}else{
								list.add(resentNewsMDL);
							}
						}
						viewpageadapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
					}
				} else {
					DialogHelper.showTost(getActivity(), "获取数据出错!");
				}

			} else {
				// A null result is reported as a network failure, a failed status as a data error.
				DialogHelper.showTost(getActivity(), "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载...", getActivity(), false,
					true);
			super.onPreExecute();
		}

	}
}
