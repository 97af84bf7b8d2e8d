/*
 * Lists ReportMDL items, drawing each row through ReportAdapter.bindRow so rows match those built
 * from maps.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrero.yccxy.model.ReportMDL;

import java.util.List;

/**
 * 车友报料列表，行与 ReportAdapter 相同。
 */
public class CarFriendReportAdapter extends BaseAdapter {
	private List<ReportMDL> lists;
	private Context ct;

	public CarFriendReportAdapter(Context ct, List<ReportMDL> lists) {
		this.ct = ct;
		// The list is kept by reference, so later changes show after notifyDataSetChanged.
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportMDL report = lists.get(position);
		// convertView is passed on so bindRow can reuse a recycled row instead of inflating a new
		// one.
		return ReportAdapter.bindRow(ct, convertView, report.getSdesc(), report.getNickyname(),
				report.getCreated(), report.getPhotourl(), report.getEventtype());
	}
}
