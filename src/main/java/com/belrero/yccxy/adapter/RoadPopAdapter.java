/*
 * Feeds a pop-up road list, one built-in single-line row per road.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.model.RoadOldMDL;

import java.util.List;

/**
 * 路段选择弹出列表：每行显示编号加简称
 */
public class RoadPopAdapter extends BaseAdapter {
	List<RoadOldMDL> roads;
	Context context;

	public RoadPopAdapter(List<RoadOldMDL> roads, Context context) {
		this.roads = roads;
		this.context = context;
	}

	@Override
	public int getCount() {
		return roads.size();
	}

	@Override
	public RoadOldMDL getItem(int position) {
		return roads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, so the row gets the parent's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		RoadOldMDL road = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(road.getNewcode() + road.getShortname());
		return convertView;
	}
}
