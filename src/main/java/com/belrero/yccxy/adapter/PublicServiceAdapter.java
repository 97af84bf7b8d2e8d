/*
 * Binds a list of PublicMDL items to rows that show an icon and a name. Each inflated row keeps a
 * ViewHolder in its tag, so a recycled row skips the child lookups. The icon is not stored on the
 * item: at bind time a drawable name is built from the item's remark and resolved against the app
 * package's resources through getRes.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.PublicMDL;

import java.util.List;

public class PublicServiceAdapter extends BaseAdapter {
	private List<PublicMDL> lists;
	LayoutInflater linflater;
	Context ct;

	public PublicServiceAdapter(List<PublicMDL> lists, Context ct) {
		this.lists = lists;
		this.ct = ct;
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
		ViewHolder viewholder;
		// A null convertView means the list has no row to recycle, so a new one is inflated and
		// its holder attached. Otherwise the holder stored by an earlier call is read back from
		// the tag.
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.publicserviceitemlayout,
					null);
			viewholder = new ViewHolder();
			viewholder.ivicon = (ImageView) convertView
					.findViewById(R.id.ivicon);
			viewholder.tvtitle = (TextView) convertView
					.findViewById(R.id.tvtitle);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The drawable name is "p" followed by the remark, so a remark of "12" looks up a drawable
		// named p12. getIdentifier returns 0 when no drawable has that name.
		viewholder.ivicon.setImageResource(getRes("p"+lists.get(position)
				.getRemark()));
		viewholder.tvtitle.setText(lists.get(position).getName());
		return convertView;
	}
	
	// 根据名字获取R文件里的资源ID
	private int getRes(String name) {
		ApplicationInfo appInfo = ct.getApplicationInfo();
		int resID = ct.getResources().getIdentifier(name, "drawable",
				appInfo.packageName);
		return resID;
	}
	
	/**
	 * Holds the two child views found once per inflated row. getView then only rewrites their
	 * content on each bind.
	 */
	static class ViewHolder {
		ImageView ivicon;
		TextView tvtitle;
	}
}
