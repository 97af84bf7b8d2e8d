/*
 * Lists MyMusicMDL entries as single-line rows showing each entry's board name, and reuses
 * inflated rows through a ViewHolder kept in the view tag.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.MyMusicMDL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMusicAdapter extends BaseAdapter {

	List<MyMusicMDL> lists;

	LayoutInflater linflater;

	Context ct;

	public MyMusicAdapter(Context ct, List<MyMusicMDL> lists) {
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
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.mymusicitemlayout, null);

			viewholder = new ViewHolder();

			viewholder.tvtitle = (TextView) convertView
					.findViewById(R.id.tvtitle);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		MyMusicMDL mdl = lists.get(position);
		// The board name is the only field of the model that the row displays.
		viewholder.tvtitle.setText(mdl.getBoardname());

		return convertView;
	}

	class ViewHolder {
		TextView tvtitle;
	}

	/**
	 * Turns a yyyy-MM-dd string into the year, month and day joined with 年, 月 and 日. getYear
	 * counts from 1900 and getMonth counts from zero, hence the +1900 and the +1. Input that
	 * cannot be parsed leaves the result empty.
	 */
	private String covertdate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dates = null;
		String strdate = "";

		try {
			dates = sdf.parse(date);
			strdate = (dates.getYear() + 1900) + "年" + (dates.getMonth() + 1)
					+ "月" + dates.getDate() + "日";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strdate;

	}

}
