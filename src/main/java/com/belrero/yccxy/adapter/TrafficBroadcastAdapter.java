/*
 * Binds TrafficBroadcastMDL reports to rows that show the remark, the creation time, a play icon,
 * a progress bar and an unread indicator. Three public Boolean lists run parallel to the data by
 * index: getView reads mChecked to hide the play icon and readlly to show the progress bar. Read
 * state comes from a string set under "id" in the application's shared preferences. A row whose
 * report id is in that set hides its indicator. updatechecklist resets all three lists to false
 * for a given size.
 */
package com.belrero.yccxy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.TrafficBroadcastMDL;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrafficBroadcastAdapter extends BaseAdapter {
	private Context mContext;
	private List<TrafficBroadcastMDL> dataLists;
	/**
	 * Indexed by position: true hides that row's play icon.
	 */
	public List<Boolean> mChecked=null; 
	/**
	 * Indexed by position: true shows that row's progress bar.
	 */
	public List<Boolean> readlly=null; 
	/**
	 * Parallel list, filled with false alongside the other two.
	 */
	public List<Boolean> indicator=null; 

	public TrafficBroadcastAdapter(Context mContext,
			List<TrafficBroadcastMDL> dataLists) {
		this.mContext = mContext;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (dataLists != null) {
			this.dataLists = dataLists;
		} else
			this.dataLists = new ArrayList<TrafficBroadcastMDL>();
		
	    mChecked =new ArrayList<Boolean>();
	    readlly =new ArrayList<Boolean>();
	    indicator =new ArrayList<Boolean>();
		// Each flag list gets one false per item, so its indices match the data positions.
		for (int i = 0; i < this.dataLists.size(); i++) {
			mChecked.add(i, false);
			readlly.add(i,false);
			indicator.add(i, false);
		}
	}

	@Override
	public int getCount() {
		return dataLists.size();
	}

	/**
	 * Replaces the three flag lists with new all-false lists sized to datas, leaving dataLists
	 * unchanged. Flag and data sizes line up only when datas has as many items as the adapter's
	 * list.
	 */
	public void updatechecklist(List<TrafficBroadcastMDL> datas) {
	    mChecked =new ArrayList<Boolean>();
	    readlly =new ArrayList<Boolean>();
	    indicator =new ArrayList<Boolean>();
		for (int i = 0; i < datas.size(); i++) {
			mChecked.add(i, false);
			readlly.add(i,false);
			indicator.add(i, false);
		}
	}

	@Override 
	public Object getItem(int position) {
		// An empty list yields null; any other out-of-range position still throws from List.get.
		return (dataLists.size()==0)?null:dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.trafficbroadcast_pulltorefreshlistview_row, null);
			viewholder = new ViewHolder();
			viewholder.row_indicator = (ImageView) convertView
					.findViewById(R.id.row_indicator);
			viewholder.pb1 = (ProgressBar) convertView
					.findViewById(R.id.progressBar1);
			viewholder.tvcontent = (TextView) convertView
					.findViewById(R.id.row_title);
			viewholder.tvcreatetime = (TextView) convertView
					.findViewById(R.id.creattime);
			viewholder.ivplay = (ImageView) convertView
					.findViewById(R.id.row_sound);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		TrafficBroadcastMDL mTrafficBroadcastMDL = dataLists.get(position);
		viewholder.tvcontent.setText(mTrafficBroadcastMDL.getRemark());
		String time = mTrafficBroadcastMDL.getCreatetime();
		viewholder.tvcreatetime.setText(time);
		// The size check skips this step when the flag list is empty, which leaves the play icon
		// as the recycled row had it. A non-empty list shorter than the data throws at
		// get(position).
		if(mChecked.size()>0){
			if (mChecked.get(position)) {
				viewholder.ivplay.setVisibility(View.GONE);
			} else {
				viewholder.ivplay.setVisibility(View.VISIBLE);
			}
		}

		if(readlly.size()>0){
			if(readlly.get(position)) {			
				viewholder.pb1.setVisibility(View.VISIBLE);
			} else {
				viewholder.pb1.setVisibility(View.GONE);			
			}
		}

		// SharedPreferences.getStringSet exists only from API 11, one above GINGERBREAD_MR1. On
		// older devices the indicator is left untouched.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// 已读过的路况不再显示未读标记
			Set<String> reportIntegers = CurrApplication.getInstance().spf
					.getStringSet("id", new HashSet<String>());
			if (reportIntegers != null) {
				// The report id is compared by its toString, so a null id throws. INVISIBLE rather
				// than GONE keeps the indicator's space, so the row layout does not shift when a
				// report is read.
				if (reportIntegers.contains(mTrafficBroadcastMDL.getReportid().toString())) {
					viewholder.row_indicator.setVisibility(View.INVISIBLE);
				} else {
					viewholder.row_indicator.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the five child views found once per inflated row.
	 */
	static class ViewHolder {
		TextView tvcontent;
		TextView tvcreatetime;
		ImageView ivplay;
		ImageView row_indicator;
		ProgressBar pb1;
	}
}
