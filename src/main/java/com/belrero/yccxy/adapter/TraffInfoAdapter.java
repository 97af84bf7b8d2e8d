/*
 * Binds a list of string maps to traffic-information rows. Each map supplies the keys "eventtype",
 * "remark", "messagebody", "occtime" and "isShow". Rows of type "event" show the remark as text;
 * all others show an icon chosen from the remark. The message body is written into two text views,
 * and "isShow" decides which one is visible. The time is shown through TimeUtil.timeAgo.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.util.TimeUtil;
import com.belrero.yccxy.R;

import java.util.List;
import java.util.Map;

public class TraffInfoAdapter extends BaseAdapter{
	Context mContext;
	List<Map<String, String>> myLists;
	LayoutInflater inflater;

	public TraffInfoAdapter(Context mContext, List<Map<String, String>>list){
		this.mContext = mContext;
		this.myLists = list;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return myLists.size();
	}

	@Override
	public Object getItem(int position) {
		return myLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_item_traffinfo, null);
			holder.tveventtittle = (TextView) convertView.findViewById(R.id.tveventtittle);
			holder.tvtrafficcontent = (TextView)convertView.findViewById(R.id.tvtrafficcontent);
			holder.tvtrafficcontent1=(TextView)convertView.findViewById(R.id.tvtrafficcontent1);
			holder.tvbottomtime = (TextView)convertView.findViewById(R.id.tvbottomtime);
			holder.imgTitle = (ImageView) convertView.findViewById(R.id.imgTitle);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A map without "eventtype" throws a NullPointerException here, because equals is called
		// on the looked-up value. Each branch sets the visibility of both the title text and the
		// image, so a recycled row never shows both.
		if(myLists.get(position).get("eventtype").equals("event"))
		{
			holder.tveventtittle.setVisibility(View.VISIBLE);
			holder.imgTitle.setVisibility(View.GONE);
			holder.tveventtittle.setText(myLists.get(position).get("remark"));
		}
		else
		{
			holder.imgTitle.setVisibility(View.VISIBLE);			
			holder.tveventtittle.setVisibility(View.GONE);
			// "缓慢" selects ic_traffic_hm and "畅通" selects ic_traffic_ct. Any other remark falls
			// through to ic_traffic_yd, while a missing remark throws on equals.
			if(myLists.get(position).get("remark").equals("缓慢")){
				holder.imgTitle.setBackgroundResource(R.drawable.ic_traffic_hm);
			}	
			else if(myLists.get(position).get("remark").equals("畅通")){
				holder.imgTitle.setBackgroundResource(R.drawable.ic_traffic_ct);
			}	
			else{
				holder.imgTitle.setBackgroundResource(R.drawable.ic_traffic_yd);
			}
		}
		// The same body goes into both text views, and only their visibility differs. Switching
		// between them therefore needs just a change to the "isShow" flag, not new text.
		holder.tvtrafficcontent.setText(myLists.get(position).get("messagebody"));
		holder.tvtrafficcontent1.setText(myLists.get(position).get("messagebody"));
		holder.tvbottomtime.setText(TimeUtil.timeAgo(myLists.get(position).get("occtime"))); 
		
		// The constant-first equals handles a missing key. Any value other than "1", including
		// null, shows tvtrafficcontent.
		String isShow = myLists.get(position).get("isShow");
		if("1".equals(isShow)){
			holder.tvtrafficcontent.setVisibility(View.GONE);
			holder.tvtrafficcontent1.setVisibility(View.VISIBLE);
		}else{
			holder.tvtrafficcontent.setVisibility(View.VISIBLE);
			holder.tvtrafficcontent1.setVisibility(View.GONE);
		}
			
		return convertView;
	}
	
	/**
	 * Holds the five child views found once per inflated row.
	 */
	class ViewHolder{
		TextView tveventtittle;
		TextView tvtrafficcontent;
		TextView tvtrafficcontent1;
		TextView tvbottomtime;
		ImageView imgTitle;
	}
}
