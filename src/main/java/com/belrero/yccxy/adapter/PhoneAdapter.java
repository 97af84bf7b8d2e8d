/*
 * Shows contacts as rows of a name and a phone number, each with a button that opens the dialer
 * with that row's number filled in. Each bind stores the number as the button's tag. The click
 * listener reads the tag when the button is clicked, so a recycled row dials the number it
 * currently shows.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.PhoneMDL;

import java.util.List;

public class PhoneAdapter extends BaseAdapter{
	private Context ct;
	private List<PhoneMDL> lists;
	
	private LayoutInflater linflater;
	public PhoneAdapter(Context ct,List<PhoneMDL> lists)
	{
		this.ct=ct;
		this.lists=lists;
		linflater=LayoutInflater.from(ct);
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
		if (convertView == null) {
			// 使用自定义的list_items作为layout
			convertView = linflater.inflate(R.layout.phonelist_item, null);
			// 初始化组件
			vholder = new ViewHolder();
			vholder.tvname = (TextView) convertView
					.findViewById(R.id.tv2046_name);
			vholder.tvphone = (TextView) convertView
					.findViewById(R.id.tvphone);
			vholder.btncall = (Button) convertView
					.findViewById(R.id.callphonebtn);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		PhoneMDL pmdl = lists.get(position);
		// 把对应的内容添加到组件列表中

		vholder.tvname.setText(pmdl.getName());

		vholder.tvphone.setText(pmdl.getPhone());

		// Rewritten on every bind; the listener below reads this tag rather than capturing pmdl.
		vholder.btncall.setTag(pmdl.getPhone());

		// A new listener replaces the previous one on each bind.
		vholder.btncall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = v.getTag().toString();

				// An empty number opens nothing. ACTION_DIAL only fills in the dialer and places
				// no call.
				if (!"".equals(num)) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + num));
					ct.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ViewHolder
	{
		Button btncall;
		TextView tvname;
		TextView tvphone;
	}
}
