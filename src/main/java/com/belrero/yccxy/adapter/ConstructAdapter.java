/*
 * Shows event records as recycled rows with two text fields, the title and the name.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.EventMDL;

import java.util.List;

public class ConstructAdapter extends BaseAdapter {
	private List<EventMDL> lists;
	private Context ct;
	private LayoutInflater linflater;

	public ConstructAdapter(Context ct, List<EventMDL> lists) {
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
		// The row is inflated and its views are looked up only on first use. After that the holder
		// comes from the tag.
		ViewHolder vholder = null;
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.constructlayoutlist_item,
					null);
			vholder = new ViewHolder();
			vholder.tvtitle = (TextView) convertView.findViewById(R.id.tv1354_time);
			vholder.tvname = (TextView) convertView
					.findViewById(R.id.tv1354_content);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// tvtitle points at the view with id tv1354_time and tvname at tv1354_content, so the
		// title lands in the first of these and the name in the second.
		vholder.tvtitle.setText(lists.get(position).getTITLE());
		vholder.tvname.setText(lists.get(position).getNAME());
		return convertView;
	}

	/**
	 * Holds the two text views looked up when the row is first inflated. It is stored in the row's
	 * tag and read back when convertView is reused.
	 */
	static class ViewHolder {
		TextView tvtitle;
		TextView tvname;
	}
}
