/*
 * Backs a ranked music chart list. Each row shows an entry's current rank, name, singer, best rank
 * and the change since last week. Two Boolean lists, indexed like the data list, decide for each
 * row whether the play icon and the loading bar are visible. Callers set entries of mChecked and
 * readlly, or rebuild them through updatechecklist, and getView reads them on the next bind.
 * Whenever the flag lists are non-empty they must hold at least getCount entries, because getView
 * indexes them by row position.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.MusicMDL;

import java.util.ArrayList;
import java.util.List;

public class MusicBoradAdapter extends BaseAdapter {

	private Context ct;
	private List<MusicMDL> lists;
	private LayoutInflater linflater;
	
	/**
	 * Play-icon flags, one per row at the same index as lists; every entry starts false.
	 */
	public List<Boolean> mChecked=null;
	/**
	 * Loading-bar flags, kept the same length and indexing as mChecked.
	 */
	public List<Boolean> readlly=null;
	public MusicBoradAdapter(Context ct,List<MusicMDL> lists)
	{
		this.ct=ct;
		this.lists=lists;
		linflater=LayoutInflater.from(ct);
		
		mChecked=new ArrayList<Boolean>();
		readlly=new ArrayList<Boolean>();
		for (int i = 0; i < lists.size(); i++) {
			mChecked.add(i, false);
			readlly.add(i, false);
		}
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
		// The row id is just the position.
		return position;
	}

	/**
	 * Replaces both flag lists with new all-false lists sized to datas. It does not replace lists,
	 * so datas must be as long as the list getView reads.
	 */
	public void updatechecklist(List<MusicMDL> datas)
	{
		mChecked=new ArrayList<Boolean>();
		readlly=new ArrayList<Boolean>();
		for (int i = 0; i < datas.size(); i++) {
			mChecked.add(i, false);
			readlly.add(i, false);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		if (convertView == null) {
			// 使用自定义的list_items作为layout
			convertView = linflater.inflate(R.layout.musicboardlist_item, null);
			// 初始化组件
			vholder = new ViewHolder();

			vholder.tvthisweekrank = (TextView) convertView
					.findViewById(R.id.tvthisweekrank);
			vholder.tvmusicname = (TextView) convertView.findViewById(R.id.tvmusicname);
			vholder.tvfirst = (TextView) convertView.findViewById(R.id.tv1302_1);
			vholder.tvrankchange = (TextView) convertView.findViewById(R.id.tv1302_2);
			vholder.tvsinger = (TextView) convertView.findViewById(R.id.musicsinger);
			vholder.tvtoprank = (TextView) convertView.findViewById(R.id.musicother);
			vholder.ivmusicplay= (ImageView) convertView.findViewById(R.id.ivmusicplay);
			// A new row starts with the play icon and loading bar hidden; the flag checks further
			// down may show them.
			vholder.ivmusicplay.setVisibility(View.GONE);
			vholder.pbload=(ProgressBar) convertView.findViewById(R.id.pbmusicload);
			vholder.pbload.setVisibility(View.GONE);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		MusicMDL musicmdl = lists.get(position);
		// 把对应的内容添加到组件列表中

		vholder.tvthisweekrank.setText(musicmdl.getThisweekrank());
		vholder.tvmusicname.setText(musicmdl.getMusicname());
		vholder.tvsinger.setText(musicmdl.getSinger());
		vholder.tvtoprank.setText("-	最高名次："+musicmdl.getToprank());

		// The first three rows get a red rank, and only the first row shows tvfirst. Both branches set
		// tvfirst and the color, so recycled rows are reset.
		if (position < 3) {
			if (position == 0) {
				vholder.tvfirst.setVisibility(View.VISIBLE);
			} else {
				vholder.tvfirst.setVisibility(View.GONE);
			}
			vholder.tvthisweekrank.setTextColor(ct.getResources().getColor(R.color.red));
		} else {
			vholder.tvfirst.setVisibility(View.GONE);
			vholder.tvthisweekrank.setTextColor(ct.getResources().getColor(R.color.text1));
		}

		// The marker 新 is shown as it is instead of a numeric change.
		if ("新".equals(musicmdl.getLastweekrank())) {
			vholder.tvrankchange.setText("新");
		} else {
			try {
				// A positive result means the entry moved up: last week 5 and this week 2 gives
				// "3位". A null or non-numeric rank throws and ends in the catch.
				int lastweekrank = Integer.parseInt(musicmdl.getLastweekrank());
				int thisweekrank = Integer.parseInt(musicmdl.getThisweekrank());
				
				vholder.tvrankchange.setText(lastweekrank - thisweekrank + "位");
			} catch (Exception e) {
				vholder.tvrankchange.setText(""); // a recycled row keeps no earlier entry's change
			}
		}
		// Skipped while the flag lists are empty, for example after construction with an empty
		// list.
		if(mChecked.size()>0)
		{
			if (mChecked.get(position)) {
				vholder.ivmusicplay.setVisibility(View.VISIBLE);
			} else {
				vholder.ivmusicplay.setVisibility(View.GONE);
			}
		}
		if(readlly.size()>0)
		{
			if (readlly.get(position)) {
				vholder.pbload.setVisibility(View.VISIBLE);
			} else {
				vholder.pbload.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvthisweekrank;
		TextView tvmusicname;
		TextView tvfirst;
		TextView tvrankchange;
		TextView tvsinger;
		TextView tvtoprank;
		ImageView ivmusicplay;
		ProgressBar pbload;
	}

}
