/*
 * Turns report rows into list items. getView reads one map per row and passes its five fields to
 * the static bindRow, which CarFriendReportAdapter also uses. bindRow inflates or reuses the row
 * layout and fills the type icon, name, relative time, text and an optional photo.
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
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;

import java.util.List;
import java.util.Map;

/**
 * 报料列表：每行是一个 map（sdesc, nickyname, created, photourl, eventtype），显示类型图标、报料人、
 * 时间、内容，有图片时显示图片。
 */
public class ReportAdapter extends BaseAdapter {
	private List<Map<String, String>> lists;
	private Context ct;

	public ReportAdapter(Context ct, List<Map<String, String>> lists) {
		this.ct = ct;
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
		Map<String, String> map = lists.get(position);
		return bindRow(ct, convertView, map.get("sdesc"), map.get("nickyname"),
				map.get("created"), map.get("photourl"), map.get("eventtype"));
	}

	/** 填充一行报料（CarFriendReportAdapter 共用） */
	static View bindRow(Context ct, View convertView, String sdesc, String nickyname,
			String created, String photourl, String eventtype) {
		// Inflates only when no recycled row is given; a reused row keeps its old values until
		// each field below is set again.
		if (convertView == null)
			convertView = LayoutInflater.from(ct).inflate(R.layout.reportlist_item, null);
		ImageView ivtype = (ImageView) convertView.findViewById(R.id.ivreporttype);
		BelreroImageView ivphoto = (BelreroImageView) convertView.findViewById(R.id.ivreportphoto);
		// A throwaway EventAdapter with a null list is built only to map the event type to an icon
		// resource.
		ivtype.setImageResource(new EventAdapter(ct, null).getimage(eventtype));
		((TextView) convertView.findViewById(R.id.tvreportname)).setText(nickyname);
		((TextView) convertView.findViewById(R.id.tvreporttime)).setText(TimeUtil.timeAgo(created));
		((TextView) convertView.findViewById(R.id.tvreportdesc)).setText(sdesc);
		// The photo is hidden for a null or empty URL, and set VISIBLE explicitly otherwise,
		// because a recycled row may have been hidden before.
		if (photourl == null || photourl.length() == 0) {
			ivphoto.setVisibility(View.GONE);
		} else {
			ivphoto.setVisibility(View.VISIBLE);
			ivphoto.setImageUrl(photourl);
		}
		return convertView;
	}
}
