/*
 * Shows a dialog holding a swipeable pager of toll-station detail pages with a "current/total"
 * counter. loadData stores the station sites and the POI id to open on, then GetRoadPoiTask
 * resolves each site's POI in GlobalData.roadpois in the background and records the position of
 * the matching site. onPostExecute builds one page per POI with GetStationView, moves to that
 * position and sets the counter, which the listener updates on each swipe. loadData relies on
 * onCreateView having created views and the adapter first.
 */
package com.belrero.yccxy.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.adapter.BasePageAdapter;
import com.belrero.util.JsonUtil;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;
import com.belrero.yccxy.model.RoadStationSiteMDL;
import com.belrero.yccxy.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowStationsDetailDialog extends DialogFragment{

	ViewPager pager;
	TextView pageNo;
	BasePageAdapter adapter;
	List<View> views;
	/**
	 * POIs resolved by the task, in the same order as stationsites, so a page position is also a
	 * list position.
	 */
	List<RoadPoiMDL> stations;
	List<RoadStationSiteMDL> stationsites;
	/**
	 * Position of the site whose POI id equals curpoiid, set during the background lookup.
	 */
	int index;
	/**
	 * POI id of the station to open on, set by loadData.
	 */
	int curpoiid;
	static ShowStationsDetailDialog instance;
	public static ShowStationsDetailDialog newInstance() {
		instance = new ShowStationsDetailDialog();
		instance.setStyle(DialogFragment.STYLE_NORMAL, R.style.baseCustomDialog);
		return instance;
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.dialogfragment_highroad_detail_viewpager, container,
				false);



		pager = (ViewPager) view.findViewById(R.id.pager);
		pageNo = (TextView) view.findViewById(R.id.pageNo);
		views = new ArrayList<View>();
		adapter = new BasePageAdapter(getActivity(), views);
		pager.setAdapter(adapter);
		// The listener rewrites the counter on every page change.
		pager.setOnPageChangeListener(listener);
		return view;
	}

	private OnPageChangeListener listener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The counter is 1-based, so position 0 of 3 pages shows "1/3".
			pageNo.setText((position + 1) + "/" + stations.size());

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	

	/**
	 * An empty or null site list starts no task, so no pages or counter text appear.
	 */
	public void loadData(List<RoadStationSiteMDL> stationMDL,int poiid) {
		stationsites=stationMDL;
		curpoiid=poiid;
		if (stationsites != null&&stationsites.size()>0) {
			new GetRoadPoiTask().execute("");
		}

	}
	private View GetStationView(Context mContext, RoadPoiMDL station) {
		@SuppressLint("InflateParams")
		View detail = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_servicedetail, null);
		// The lane fields come from the remark JSON: exit and entry lanes, ETC lanes, names and
		// the connected external road.
		detail.setBackgroundColor(android.R.color.black);
		RoadOldMDL road = ObjectHelper.getRoadOldById(
				GlobalData.roadolds, ""+station.getRoadOldId());
 
		((TextView) detail.findViewById(R.id.tvName)).setText(station.getName());
		((TextView) detail.findViewById(R.id.tvRoadName)).setText(road
				.getShortname());
		if (station.getRemark() != null) {
			try {

				JSONObject jsonObject = new JSONObject(station.getRemark());
				((TextView) detail.findViewById(R.id.tvAddress)).setText(JsonUtil.GetString(
						jsonObject, "address"));
				((TextView) detail.findViewById(R.id.tvCKCDS)).setText(JsonUtil.GetString(
						jsonObject, "exportlanes"));
				((TextView) detail.findViewById(R.id.tvRKCDS)).setText(JsonUtil.GetString(
						jsonObject, "entralanes"));
				((TextView) detail.findViewById(R.id.tvCKETCCDS)).setText(JsonUtil.GetString(
						jsonObject, "exportetclanes"));
				((TextView) detail.findViewById(R.id.tvRKETCCDS)).setText(JsonUtil.GetString(
						jsonObject, "entraetclanes"));
				((TextView) detail.findViewById(R.id.tvCKTDDD)).setText(JsonUtil.GetString(
						jsonObject, "exportnames"));
				((TextView) detail.findViewById(R.id.tvRKTDDD)).setText(JsonUtil.GetString(
						jsonObject, "entranames"));
				((TextView) detail.findViewById(R.id.tvLJWBTD)).setText(JsonUtil.GetString(
						jsonObject, "externalroad"));
				 
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		((TextView) detail.findViewById(R.id.tvStakes)).setText("K"+station.getMiles());
		((Button) detail.findViewById(R.id.btnDraw)).setVisibility(View.GONE);
		return detail;
	}

	private class GetRoadPoiTask extends
			AsyncTask<String, Integer, List<RoadPoiMDL>> {
 

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(List<RoadPoiMDL> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				 
				stations=result;
				for(RoadPoiMDL station:stations){
					views.add(GetStationView(getActivity(), station));
				}

				adapter.notifyDataSetChanged();
				pager.setCurrentItem(index);
				// The counter is set here because selecting the page programmatically on a fresh
				// pager may not fire onPageSelected.
				pageNo.setText((index + 1) + "/" + stations.size());

			}
		}

		@Override
		protected List<RoadPoiMDL> doInBackground(String... params) {
			List<RoadPoiMDL> stations=new ArrayList<RoadPoiMDL>();
				for(int i=0;i<stationsites.size();i++){
					// With several matches, the last one wins. For site POI ids [5, 8, 12] and
					// curpoiid 8, index becomes 1, so the dialog opens on page "2/3". With no
					// match, index keeps its earlier value, 0 at first.
					if(stationsites.get(i).getPoiId()==curpoiid){
						index=i;
					}
					// Every site adds one entry whatever the lookup returns, so the page count
					// always equals the number of sites.
					RoadPoiMDL road = ObjectHelper.getRoadPoiById(
							GlobalData.roadpois, stationsites.get(i).getPoiId()+"");
					stations.add(road);
				}
			 
			return stations;
		}

	}
}
