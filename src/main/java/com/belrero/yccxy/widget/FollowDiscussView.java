/*
 * Inflates one reply row from the follow layout and fills its name and content text through
 * setData. Either constructor inflates immediately, so setData may be called right after
 * construction.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yccxy.R;

public class FollowDiscussView extends LinearLayout {

	private Context ct;
	TextView tvcontent;
	TextView tvname;

	public FollowDiscussView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		init();
	}

	public FollowDiscussView(Context context) {
		super(context);
		ct = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.follow, this, true);
		tvname = (TextView) this.findViewById(R.id.tvhuifuname);
		tvcontent = (TextView) this.findViewById(R.id.tvhuifucontent);
	}

	/**
	 * Values are shown as given, and each call replaces the previous text.
	 */
	public void setData(String name, String content) {
		tvname.setText(name);
		tvcontent.setText(content);
	}

}
