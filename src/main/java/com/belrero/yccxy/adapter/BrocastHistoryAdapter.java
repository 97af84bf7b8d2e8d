/*
 * Shows broadcast history entries as recycled list rows that display each entry's name.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.RadioHistoryMDL;

import java.util.List;

public class BrocastHistoryAdapter extends BaseAdapter {
	private List<RadioHistoryMDL> lists;
	private Context ct;
	private LayoutInflater linflater;

	public BrocastHistoryAdapter(Context ct, List<RadioHistoryMDL> lists) {
		this.ct = ct;
		this.lists = lists;
		linflater = LayoutInflater.from(ct);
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
		// A row is inflated only when convertView is null. Its child views are then cached in a
		// Viewholder stored in the view's tag, so a reused row skips the lookups.
		Viewholder vholder = null;
		if (convertView == null) {
			vholder = new Viewholder();
			convertView = linflater.inflate(R.layout.brocastpophistorylist_item,
					null);
			vholder.iv1 = (ImageView)convertView.findViewById(R.id.iv1557_1);
			vholder.tvname = (TextView)convertView.findViewById(R.id.tv1557_2);
			vholder.tv2 = (TextView)convertView.findViewById(R.id.tv1557_3);
			convertView.setTag(vholder);
		} else {
			vholder = (Viewholder) convertView.getTag();
		}
		vholder.tvname.setText(lists.get(position).getName());
		return convertView;
	}

	/**
	 * Holds the three child views found when the row is first inflated. It is read back from the
	 * tag whenever the row is recycled.
	 */
	static class Viewholder {
		ImageView iv1;
		TextView tvname;
		TextView tv2;
	}
}
