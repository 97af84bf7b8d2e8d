/*
 * Shows saved address entries in recycled rows with the address name, the address detail and a
 * time value. The constructor takes the list before the context, the reverse of the other adapters
 * in this package.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.FavoteMDL;

import java.util.List;

public class FavroteAdapter extends BaseAdapter {
	List<FavoteMDL> lists;
	Context ct;
	LayoutInflater linflater;

	public FavroteAdapter(List<FavoteMDL> lists, Context ct) {
		super();
		this.lists = lists;
		this.ct = ct;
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
		// Views are looked up once per inflated row; reused rows take the holder from the tag.
		ViewHolder vholder = null;
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.favroteitemlayout, null);
			vholder = new ViewHolder();
			vholder.tvname = (TextView) convertView
					.findViewById(R.id.tvshowname);
			vholder.tvtime = (TextView) convertView
					.findViewById(R.id.tvshowtime);
			vholder.tvaddress = (TextView) convertView
					.findViewById(R.id.tvaddress);
			convertView.setTag(vholder);

		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// Each bind overwrites all three text views, so a recycled row keeps nothing from its
		// previous entry. The intime string is shown as stored, with no formatting.
		FavoteMDL favoteMDL = lists.get(position);
		vholder.tvname.setText(favoteMDL.getAddressname());
		vholder.tvaddress.setText(favoteMDL.getAddressdetail());
		vholder.tvtime.setText(favoteMDL.getIntime());
		return convertView;
	}

	static class ViewHolder {
		TextView tvname; // 地址名称
		TextView tvaddress; // 地址详情
		TextView tvtime; // 时间
	}
}
