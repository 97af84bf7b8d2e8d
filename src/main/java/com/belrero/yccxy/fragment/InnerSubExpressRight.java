/*
 * Fetches a list of named phone numbers on a worker thread and shows one row per entry. Tapping a
 * row opens the dialer with that row's number. Each row's view tag carries the number from getView
 * to the item click listener.
 */
package com.belrero.yccxy.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.R;
import com.belrero.yccxy.model.Phone2MDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.JUtil;

import java.util.List;

import org.json.JSONObject;

public class InnerSubExpressRight extends BaseFragment{
	
	ListView listview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ListView is taken from the layout that setBaseContentLayout installs.
		listview = (ListView) setBaseContentLayout(R.layout.inner_sub_express_right_fragment).findViewById(R.id.listView1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					// The number comes from the tag set in getView. ACTION_DIAL opens the dialer
					// with the number filled in and does not place the call.
					intent.setData(Uri.parse("tel:" + view.getTag().toString()));
					getActivity().startActivity(intent);
				} catch (Exception e) {
					DialogHelper.showTost(getActivity(),"当前设备不支持该功能");
				}
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Thread mThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					TrafficService ts = new TrafficService(getActivity());
					JSONObject json = ts.fetchPhones();
					// A non-"ok" status, a null reply or an exception posts nothing, and the list
					// stays without an adapter.
					if (json != null && json.getString("status").equalsIgnoreCase("ok")){
						List<Phone2MDL> listPhone = JUtil.fromJson(json, new TypeToken<List<Phone2MDL>>(){}.getType());
						Message.obtain(mHandler,1,listPhone).sendToTarget();
					}
				} catch (Exception e) {
				}
			}
		});
		// Runs one step below normal priority.
		mThread.setPriority(Thread.NORM_PRIORITY - 1);
		mThread.start();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<Phone2MDL> listPhone2mdls = (List<Phone2MDL>) msg.obj;
			
			// Only a non-null list sets an adapter. An empty list gives zero rows.
			if(listPhone2mdls!=null){
				listview.setAdapter(new MyAdapter(listPhone2mdls));
			}
		}
	};
	
	static class MyAdapter extends BaseAdapter
	{
		private List<Phone2MDL> dataLists;

		public MyAdapter(List<Phone2MDL> dataLists) {
			this.dataLists = dataLists;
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
			// Each call inflates a new row and ignores convertView, so no row is recycled.
			LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view= layoutInflater.inflate(R.layout.custom_service_line_row, null);

			TextView phoneName = (TextView) view.findViewById(R.id.phone_name);
			phoneName.setText(dataLists.get(position).getName());
			view.setTag(dataLists.get(position).getPhone());
			return view;
		}
	}
}
