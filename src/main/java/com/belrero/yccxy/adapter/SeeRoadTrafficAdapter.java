/*
 * Shows RoadEventMDL items as rows holding the event's name and creation time. The adapter keeps a
 * reference to the given list and reads its size on each getCount call. Inflated rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.RoadEventMDL;

import java.util.List;

public class SeeRoadTrafficAdapter extends BaseAdapter {
	private Context ct;
	private List<RoadEventMDL> lists;
	private LayoutInflater linflater;

	public SeeRoadTrafficAdapter(Context ct, List<RoadEventMDL> lists) {
		this.ct = ct;
		this.lists = lists;
		linflater = LayoutInflater.from(ct);
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder;
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.seeroadtrafficitem, null);
			vholder = new ViewHolder();
			vholder.tvcontent = (TextView) convertView
					.findViewById(R.id.tv1037_1);
			vholder.tvtime = (TextView) convertView.findViewById(R.id.tv1038);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// Both texts are written on every bind, so a recycled row never keeps the previous event's
		// name or time.
		vholder.tvcontent.setText(lists.get(position).getName());
		vholder.tvtime.setText(lists.get(position).getCreatetime());
		return convertView;
	}

	/**
	 * Caches the two text views found once per inflated row.
	 */
	static class ViewHolder {
		TextView tvcontent;
		TextView tvtime;
	}
}
