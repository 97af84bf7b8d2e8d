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

/**
 * Lists construction events, showing each EventMDL's title and name.
 */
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
		ViewHolder vholder = null;
		// The holder is built once for each inflated row and read back from the tag when the view
		// is recycled.
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.constructlayoutlist_item,
					null);
			vholder = new ViewHolder();
			vholder.tv1 = (TextView) convertView.findViewById(R.id.tv1354_time);
			vholder.tv2 = (TextView) convertView
					.findViewById(R.id.tv1354_content);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// tv1 receives TITLE and tv2 receives NAME.
		vholder.tv1.setText(lists.get(position).getTITLE());
		vholder.tv2.setText(lists.get(position).getNAME());
		return convertView;
	}

	static class ViewHolder {
		TextView tv1;
		TextView tv2;
	}
}
