/*
 * Binds broadcast chat messages to rows. The sender's role code picks a left or right bubble
 * layout, and each row shows a role label with the nickname, the creation time and the message
 * text.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.BrocastChatMDL;

import java.util.List;

public class BrocastChatAdapter extends BaseAdapter {
	private List<BrocastChatMDL> lists;
	private Context ct;
	private LayoutInflater linflater;

	public BrocastChatAdapter(Context ct, List<BrocastChatMDL> lists) {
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
		// Each call inflates a new row and ignores convertView, so every row gets the layout that
		// matches its own role.
		View view = null;
		BrocastChatMDL chatmdl = lists.get(position);
		String roles = chatmdl.getPosition();
		// Roles "1" (host) and "2" (guest) go on the left; "0" (listener), any other value and
		// null go on the right.
		if("1".equals(roles)||"2".equals(roles)){
			view = linflater.inflate(R.layout.chatleftlayout, null);
		}else{
			view = linflater.inflate(R.layout.chatrightlayout, null);
		}
		TextView tvtime = (TextView)view.findViewById(R.id.tvtime);
		TextView tvposition = (TextView)view.findViewById(R.id.tvposition);
		TextView tvchatcontent = (TextView)view.findViewById(R.id.tvchatcontent);
		String time = chatmdl.getCreatetime();
		tvtime.setText(time);
		// Roles that are unknown or null keep the label 未知 (unknown). For example, role "1" with
		// nickname abc shows 主持人:\tabc.
		String strrole = "未知";
		if("0".equals(roles)){
			strrole = "听众";
		}else if("1".equals(roles)){
			strrole = "主持人";
		}else if("2".equals(roles)){
			strrole = "嘉宾";
		}
		tvposition.setText(strrole+":\t"+chatmdl.getNickname());
		tvchatcontent.setText(chatmdl.getContent());
		return view;
	}
}
