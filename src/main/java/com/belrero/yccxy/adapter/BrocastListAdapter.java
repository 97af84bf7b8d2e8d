/*
 * Lists broadcast programmes as recycled rows showing the name and the start–end text. A
 * right-hand section is revealed only for entries whose history count is above zero.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.RadioListMDL;

import java.util.List;

public class BrocastListAdapter extends BaseAdapter {
	private List<RadioListMDL> lists;
	private Context ct;
	private LayoutInflater linflater;

	public BrocastListAdapter(Context ct, List<RadioListMDL> lists) {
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
		// The holder is created together with a newly inflated row and read back from the tag when
		// convertView is reused.
		ViewHolder vholder = null;
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = linflater.inflate(R.layout.brocastpoplist_item, null);
			vholder.llright = (LinearLayout)convertView.findViewById(R.id.llright);
			vholder.tv = (TextView)convertView.findViewById(R.id.tv1001_2);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// The name and time range are joined by a tab; for example, name A and startend
		// 08:00-09:00 give "A\t08:00-09:00".
		vholder.tv.setText(lists.get(position).getName()+"\t"+lists.get(position).getStartend());
		
		// The history count arrives as a string and must be a decimal integer, or parseInt throws
		// out of getView. "3" shows llright; "0" or a negative value hides it with GONE so it
		// takes no space. Both branches set visibility because a recycled row may keep the
		// previous row's state.
		String subsize = lists.get(position).getHistorynum();
		if(Integer.parseInt(subsize)>0){
			vholder.llright.setVisibility(View.VISIBLE);
		}else{
			vholder.llright.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		LinearLayout llright;
		TextView tv;
	}
}
