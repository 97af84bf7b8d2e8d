/*
 * Lists the current user's reported events, fetched from UserEventService by username. MyEventTask
 * runs on every onResume, clears the shown list, then binds a fresh eventAdapter over the parsed
 * events. The inner eventAdapter inflates a new row per call and splits each event's CREATETIME
 * into a date part and a time part.
 */
package com.belrero.yccxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.adapter.EventAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.EventMDL;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.UserEventService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyEventActivity extends BaseActivity {
	
	private List<EventMDL> events;
	private eventAdapter adapter;
	ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.myevent_layout);
		super.onCreate(savedInstanceState);
		setCenterText("我的报料");
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is both the first load and the refresh
		// on every return to the screen.
		new MyEventTask().execute();
	}

	private void init() {
		listview = (ListView) findViewById(R.id.myevent_list_lv);
		events = new ArrayList<EventMDL>();
		adapter = new eventAdapter(this,events);
		listview.setAdapter(adapter);
	}
	
	private class MyEventTask extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载中...", MyEventActivity.this);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			// The list is cleared before the result is checked, so a failed or non-success
			// response leaves it empty.
			events.clear();
			adapter.notifyDataSetChanged();
			if(result == null){
				Log.d("json", "");
			}else{
				if(JsonUtil.GetJsonStatu(result)){
					Log.d("json", result.toString());
					// events now points to a new list, which the old adapter does not see, so a
					// new adapter is bound to it.
					events = JsonUtil.fromJson(result,new TypeToken<List<EventMDL>>(){}.getType());
					adapter = new eventAdapter(MyEventActivity.this,events);
					listview.setAdapter(adapter);
				}
				super.onPostExecute(result);
			}
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserEventService(MyEventActivity.this).getMyEvent(CurrApplication.getInstance().getUsername());
		}
	}
	
	private class eventAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<EventMDL> events;
		private Context context;
		/**
		 * Keeps the caller's list reference and reads it on every getCount and getView call.
		 */
		public eventAdapter(Context context,List<EventMDL> events){
			this.context = context;
			this.events = events;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = inflater.inflate(R.layout.myevetn_adapter, null);
			ImageView icon = (ImageView) itemView.findViewById(R.id.myevent_icon_iv);
			TextView content = (TextView) itemView.findViewById(R.id.myevent_content_tv);
			TextView timeUp = (TextView) itemView.findViewById(R.id.myevent_timeup_tv);
			TextView timeDown = (TextView) itemView.findViewById(R.id.myevent_timedown_tv);
			TextView reply = (TextView) itemView.findViewById(R.id.myevent_reply_tv);
			EventMDL event = events.get(position);
			String time = event.getCREATETIME() == null ? "" : event.getCREATETIME();
			// The icon comes from EventAdapter.getimage for the event type, through an adapter
			// built just for that call.
			icon.setImageResource(new EventAdapter(context, events).getimage(event.getEVENTTYPE()));
			content.setText(event.getTITLE());
			// For a value shaped yyyy-MM-dd HH:mm:ss, timeUp gets yyyy-MM-dd and timeDown gets
			// HH:mm. Under 16 characters the time is blank, and under 10 the whole string shows as
			// the date.
			timeUp.setText(time.length() >= 10 ? time.substring(0, 10) : time);
			timeDown.setText(time.length() >= 16 ? time.substring(11, 16) : "");
			reply.setText(event.getOccplace());
			return itemView;
		}
		
	}
	
}
