/*
 * Shows TrafficMDL search results as rows of eight text fields, recycling rows through a
 * ViewHolder in the view tag. Six fields are copied straight from the model. The two flags, clbj
 * and jkbj, are turned into "已处理" or "未处理" labels, where only the value "1" counts as processed.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.TrafficMDL;

import java.util.List;

public class TrafficSearchResultAdapter extends BaseAdapter{
	List<TrafficMDL> lists;
	LayoutInflater linflater;
	Context ct;

	public TrafficSearchResultAdapter(List<TrafficMDL> lists, Context ct)
	{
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
		ViewHolder vholder;
		if(convertView == null) {
			vholder = new ViewHolder();
			convertView = linflater.inflate(R.layout.trafficsearchresultitem, null);
			vholder.tvxh = (TextView) convertView.findViewById(R.id.tvxh);
			vholder.tvwfsj =(TextView) convertView.findViewById(R.id.tvwfsj);
			vholder.tvwfdz =(TextView) convertView.findViewById(R.id.tvwfdz);
			vholder.tvwfxw =(TextView) convertView.findViewById(R.id.tvwfxw);
			vholder.tvfkje =(TextView) convertView.findViewById(R.id.tvfkje);
			vholder.tvcljg =(TextView) convertView.findViewById(R.id.tvcljg);
			vholder.tvclbs =(TextView) convertView.findViewById(R.id.tvclbs);
			vholder.tvjkbs =(TextView) convertView.findViewById(R.id.tvjkbs);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// Every field is written on each bind, so a recycled row never keeps text from its earlier
		// result.
		vholder.tvxh.setText(lists.get(position).getXh());
		vholder.tvwfsj.setText(lists.get(position).getWfsj());
		vholder.tvwfdz.setText(lists.get(position).getWfdz());
		vholder.tvwfxw.setText(lists.get(position).getWfxw());
		vholder.tvfkje.setText(lists.get(position).getFkje());
		// tvcljg is filled from getCjjgmc, not from a getter matching its own name.
		vholder.tvcljg.setText(lists.get(position).getCjjgmc());
		// "1" shows "已处理", and any other value, including null, shows "未处理". The constant-first
		// equals keeps a null flag from throwing.
		String clbj = lists.get(position).getClbj();
		if("1".equals(clbj)){
			vholder.tvclbs.setText("已处理");
		}else{
			vholder.tvclbs.setText("未处理");
		}
		// jkbj follows the same rule and labels as clbj: only "1" maps to "已处理".
		String jkbs = lists.get(position).getJkbj();
		if("1".equals(jkbs)){
			vholder.tvjkbs.setText("已处理");
		}else{
			vholder.tvjkbs.setText("未处理");
		}
		return convertView;
	}
	
	/**
	 * Holds the eight text views found once per inflated row.
	 */
	static class ViewHolder {
		TextView tvxh;
		TextView tvwfsj;
		TextView tvwfdz;
		TextView tvwfxw;
		TextView tvfkje;
		TextView tvcljg;
		TextView tvclbs;
		TextView tvjkbs;
	}

}
