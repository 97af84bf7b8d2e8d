/*
 * Fetches an event list on a worker thread and shows it in a list. The list has a header that
 * opens PlanEventActivity, and each row can switch between two text views. The fetch starts when
 * the activity exists. Its result reaches mHandler as message obj, and the handler adds the header
 * and sets the adapter on the main thread.
 */
package com.belrero.yccxy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.yccxy.PlanEventActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.model.AtWorkMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InnerSubExpressLeft extends ListFragment {

	RelativeLayout rltopclick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TrafficService trafficservice = new TrafficService(getActivity());
					// The three string arguments are fixed, so every visit requests the same data.
					JSONObject json = trafficservice.fetchTShapeEvent("0", "1006001","0");
					// Only a case-insensitive "ok" status posts a message. On any other status, a
					// null reply or an exception, the header is never added and no adapter is set.
					if (json != null && json.getString("status").equalsIgnoreCase("ok")) {
						List<AtWorkMDL> list = JUtil.fromJson(json, new TypeToken<List<AtWorkMDL>>() {}.getType());
						Message.obtain(mHandler, 1, list).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The user may have left the screen while the fetch ran.
			if (getActivity() == null)
				return;
			// A new header is inflated each time a message is handled.
			View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.planeventheadlayout,null);
			rltopclick = (RelativeLayout) headerview.findViewById(R.id.rltop);
			List<AtWorkMDL> dataLists = (List<AtWorkMDL>) msg.obj;
			// The header is added before setListAdapter, because older ListView versions reject
			// addHeaderView after an adapter is set.
			getListView().addHeaderView(headerview);
			if (dataLists != null && dataLists.size() > 0) {
				setListAdapter(new MyAdapter(dataLists));
			} else {
				// An empty or null result clears the adapter instead of showing an adapter with
				// zero rows.
				setListAdapter(null);
			}

			rltopclick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),PlanEventActivity.class);
					getActivity().startActivity(intent);
				}
			});
		}
	};

	/**
	 * Static, so the adapter holds no reference to the fragment.
	 */
	static class MyAdapter extends BaseAdapter {

		List<AtWorkMDL> dataLists;

		public MyAdapter(List<AtWorkMDL> dataLists) {
			// A null or empty list is replaced by a new empty list, so getCount returns 0 instead
			// of throwing.
			if (dataLists != null && dataLists.size() > 0) {
				this.dataLists = dataLists;
			} else {
				this.dataLists = new ArrayList<AtWorkMDL>();
			}
		}

		@Override
		public int getCount() {
			return dataLists.size();
		}

		@Override
		public Object getItem(int position) {
			return dataLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a new row is inflated only when no convertView is passed, and its
			// three TextViews are cached in the tag.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) parent
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(
						R.layout.inner_express_fragment_left_row, null);
				viewHolder = new ViewHolder();
				viewHolder.titleall = (TextView) convertView.findViewById(R.id.titleall);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The listeners are set again on every bind, so they act on the holder of the row now
			// shown. Tapping title shows titleall and hides title, and tapping titleall reverses
			// that.
			viewHolder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.titleall.setVisibility(View.VISIBLE);
					viewHolder.title.setVisibility(View.GONE);
				}
			});
			
			viewHolder.titleall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.titleall.setVisibility(View.GONE);
					viewHolder.title.setVisibility(View.VISIBLE);
				}
			});
			
			
			// Both text views get the same remark, so the two states differ only in how their
			// layouts show it.
			viewHolder.title.setText(dataLists.get(position).getRemark());
			viewHolder.titleall.setText(dataLists.get(position).getRemark());
			viewHolder.time.setText(dataLists.get(position).getOcctime());
			return convertView;
		}

		static class ViewHolder {
			TextView titleall;
			TextView title;
			TextView time;
		}
	}
}
