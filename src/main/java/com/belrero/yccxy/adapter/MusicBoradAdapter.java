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

/**
 * Each row shows one chart entry. Two per-row flags, mChecked and readlly, control the play icon
 * and the loading spinner.
 */
public class MusicBoradAdapter extends BaseAdapter {

	private Context ct;
	private List<MusicMDL> lists;
	private LayoutInflater linflater;
	
	/**
	 * Indexed by row position in getView. Whenever this list is non-empty, it must hold at least
	 * as many entries as the list being shown.
	 */
	public List<Boolean> mChecked=null;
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
		return position;
	}

	/**
	 * Resets both flag lists to all false, sized to datas. The displayed list is not changed here.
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

			vholder.tv1 = (TextView) convertView
					.findViewById(R.id.tvthisweekrank);
			vholder.tv2 = (TextView) convertView.findViewById(R.id.tvmusicname);
			vholder.tv3 = (TextView) convertView.findViewById(R.id.tv1302_1);
			vholder.tv4 = (TextView) convertView.findViewById(R.id.tv1302_2);
			vholder.tv5 = (TextView) convertView.findViewById(R.id.musicsinger);
			vholder.tv6 = (TextView) convertView.findViewById(R.id.musicother);
			vholder.ivmusicplay= (ImageView) convertView.findViewById(R.id.ivmusicplay);
			// Hidden on inflate. They stay hidden when the flag lists are empty, because the
			// checks below are then skipped.
			vholder.ivmusicplay.setVisibility(View.GONE);
			vholder.pbload=(ProgressBar) convertView.findViewById(R.id.pbmusicload);
			vholder.pbload.setVisibility(View.GONE);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		MusicMDL musicmdl = lists.get(position);
		// 把对应的内容添加到组件列表中

		vholder.tv1.setText(musicmdl.getThisweekrank());
		vholder.tv2.setText(musicmdl.getMusicname());
		vholder.tv5.setText(musicmdl.getSinger());
		vholder.tv6.setText("-	最高名次："+musicmdl.getToprank());

		// The first three rows get a red rank, and only the first row shows tv3. Both branches set
		// tv3 and the color, so recycled rows are reset.
		if (position < 3) {
			if (position == 0) {
				vholder.tv3.setVisibility(View.VISIBLE);
			} else {
				vholder.tv3.setVisibility(View.GONE);
			}
			vholder.tv1.setTextColor(ct.getResources().getColor(R.color.red));
		} else {
			vholder.tv3.setVisibility(View.GONE);
			vholder.tv1.setTextColor(ct.getResources().getColor(R.color.text1));
		}

		// "新" is shown as-is. Otherwise the value is last rank minus this rank, e.g. last 5, this
		// 2 gives "3位".
		if ("新".equals(musicmdl.getLastweekrank())) {
			vholder.tv4.setText("新");
		} else {
			try {
				int i = Integer.parseInt(musicmdl.getLastweekrank());
				int ii = Integer.parseInt(musicmdl.getThisweekrank());
				
				vholder.tv4.setText(i - ii + "位");
			} catch (Exception e) {
				vholder.tv4.setText(""); // a recycled row keeps no earlier entry's change
			}
		}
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
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		ImageView ivmusicplay;
		ProgressBar pbload;
	}

}
