/*
 * Shows the events at one road station as pages in a dialog fragment, with a dot for each page.
 * newInstance creates the dialog, and loadData keeps the station's event ids that match the
 * requested type. onStart then launches GetRoadPoiTask, which fetches events of that type in the
 * background, keeps those whose ids were picked, and rebuilds the pages and dots on the UI thread.
 * loadData has to run before onStart for anything to load, and onCreateView has to run before the
 * task posts its result. The page-change listener keeps the highlighted dot in step with the
 * visible page.
 */
package com.belrero.yccxy.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.entity.CCTV;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadStationSiteMDL;
import com.belrero.yccxy.model.TShareMDL;
import com.belrero.yccxy.utils.ObjectHelper;
import com.belrero.yccxy.webservices.EventWS;
import com.belrero.yccxy.webservices.GSTBaseDataWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowEventDetailDialog extends DialogFragment {

	List<View> views;
	List<ImageView> splots;
	ViewPager pager;
	TextView pageNo;
	LinearLayout llSplots;
	BasePageAdapter adapter;
	ProgressBar pbLoading;
	List<String> eventPois;
	List<TShareMDL> events;
	/**
	 * Each call to newInstance overwrites this shared reference.
	 */
	static ShowEventDetailDialog instance;
	String eventtype;
	/**
	 * index is the page selected after a load and starts at 0.
	 */
	int index, curpoiid;

	public static ShowEventDetailDialog newInstance() {
		instance = new ShowEventDetailDialog();
		instance.setStyle(DialogFragment.STYLE_NORMAL, R.style.baseCustomDialog);
		return instance;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialogfragment_highroad_detail_viewpager, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager);
		pageNo = (TextView) view.findViewById(R.id.pageNo);
		llSplots = (LinearLayout) view.findViewById(R.id.llSplots);
		pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
		pageNo.setVisibility(View.GONE);
		views = new ArrayList<View>();
		splots = new ArrayList<ImageView>();
		
		adapter = new BasePageAdapter(getActivity(), views);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(listener);
		
		return view;
	}
	
	public void loadData(RoadStationSiteMDL stationMDL, String eventtype){
		this.eventtype = eventtype;
		// GetEventIds compares against eventtype, so eventtype has to be assigned before this
		// call.
		eventPois = GetEventIds(stationMDL.getEventIds());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every start, and each run's result replaces the pages and dots shown.
		if(eventPois!=null&&eventPois.size()>0){
			new GetRoadPoiTask().execute(eventtype);
		}
	}

	private List<String> GetEventIds(List<String> eventids) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < eventids.size(); i++) {
			// Each entry has the form "id/type", e.g. "123/2" splits into "123" and "2" and keeps
			// "123" when eventtype is "2"; an entry without "/" has no second part and throws
			// ArrayIndexOutOfBoundsException.
			String[] ids = eventids.get(i).split("\\/");
			if(eventtype.equals(ids[1])){
				list.add(ids[0]);
			}
		}
		return list;
	}
	
	private View GetEventView(Context mContext, TShareMDL eventMDL){
		View detail = LayoutInflater.from(mContext).inflate(R.layout.dialog_eventdetail, null);
		// The road name comes from the road list in GlobalData, looked up by the event's road id.
		RoadOldMDL road = ObjectHelper.getRoadOldById(GlobalData.roadolds, eventMDL.getRoadoldid());
		((TextView)detail.findViewById(R.id.tvRoadName)).setText(road.getShortname());
		((TextView)detail.findViewById(R.id.tvContent)).setText(eventMDL.getRemark());
		((TextView)detail.findViewById(R.id.tvStation)).setText(eventMDL.getOccplace());
		((TextView)detail.findViewById(R.id.tvStocks)).setText(eventMDL.getStartStake()
				+"~"+eventMDL.getEndStake());
		((TextView)detail.findViewById(R.id.tvDate)).setText(eventMDL.getCreatetime());
		//初始化图标
		ImageView splot = new ImageView(getActivity());
		Bitmap bitmap1 = BitmapFactory.decodeResource(getActivity().getResources(),
				R.drawable.base_ic_pager_index_f1);
		splot.setImageBitmap(bitmap1);
		splots.add(splot);
		llSplots.addView(splot, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return detail;
	}
	
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setSelectSplot(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};

	private void setSelectSplot(int position) {
		// Both dot bitmaps are decoded again on each call.
		Bitmap bitmap1 = BitmapFactory.decodeResource(getActivity().getResources(),
				R.drawable.base_ic_pager_index_f1);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getActivity().getResources(),
				R.drawable.base_ic_pager_index_f2);
		for (int i = 0; i < splots.size(); i++) {
			if (i != position)
				splots.get(i).setImageBitmap(bitmap1);
			else
				splots.get(i).setImageBitmap(bitmap2);
		}
	}

	private class GetRoadPoiTask extends AsyncTask<String, Integer, List<TShareMDL>> {
		
		protected List<TShareMDL> doInBackground(String... params) {

			EventWS ws = new EventWS(getActivity());
			// Fetches all events of the type; the narrowing to this station's ids happens locally
			// below.
			JSONObject jsonObject = ws.fetchTShapeEvent(0, params[0], 0);
			List<TShareMDL> events = new ArrayList<TShareMDL>();
			if (JsonUtil.GetJsonStatu(jsonObject)) {
				List<TShareMDL> list = JsonTransfer.fromJson(jsonObject,
						new TypeToken<List<TShareMDL>>() {}.getType());
				// The outer loop runs over the station's ids, so pages follow that order: ids
				// ["7","3"] give event 7 then event 3, and an id listed twice gives two pages.
				for(String str:eventPois){
					for(TShareMDL mdl: list){
						if(str.equals(mdl.getEventid())){
							events.add(mdl);
						}
					}
				}
				return events;
			} else {
				// Null signals a failed status check, and onPostExecute then keeps the current
				// pages.
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbLoading.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<TShareMDL> result) {
			super.onPostExecute(result);
			pbLoading.setVisibility(ProgressBar.GONE);
			// A dialog dismissed while loading has no activity left to build pages with.
			if (result == null || result.size() <= 0 || getActivity() == null) {
				return;
			}
			events = result;
			// Pages and dots are cleared together because GetEventView appends one dot per page
			// built.
			views.clear();
			splots.clear();
			llSplots.removeAllViews();
			for(TShareMDL event :events){
				views.add(GetEventView(getActivity(), event));
			}
			adapter.notifyDataSetChanged();
			// Selecting the page may not fire onPageSelected when it is already current, so the
			// dot is set directly as well.
			pager.setCurrentItem(index);
			setSelectSplot(index);
		}
	}

	/**
	 * Requests the latest camera URL off the UI thread after showing a progress dialog;
	 * doInBackground returns null, so onPostExecute gets null.
	 */
	private class GetPoiCCTVUrl extends AsyncTask<String, Void, CCTV> {
		protected CCTV doInBackground(String... params) {
			GSTBaseDataWS ws = new GSTBaseDataWS(getActivity());
			ws.fetchLastestCCTVUrl(params[0]);
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("", getActivity());
		}

		protected void onPostExecute(CCTV result) {
			super.onPostExecute(result);
		}

	}
}
