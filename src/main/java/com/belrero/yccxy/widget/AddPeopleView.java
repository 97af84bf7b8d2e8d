/*
 * Shows one joined person's name with a delete icon and a detail area, and forwards taps on either
 * to an OnAddViewEvent listener together with the JoinPeopleMDL last given to setData. The isdel
 * flag, fixed at construction, decides whether the delete icon is visible. Call setData before any
 * tap can happen, because until then the listener receives null.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.JoinPeopleMDL;

public class AddPeopleView extends LinearLayout {
	
	TextView tvname;
	ImageView imgdel;
	RelativeLayout rlseedetail;
	JoinPeopleMDL joinpeoplemdl=null;
	OnAddViewEvent onaddViewEvent=null;
	/**
	 * Defaults to true, so the attribute constructor always shows the delete icon.
	 */
	boolean isdel=true;
	private Context ct;

	public AddPeopleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		init();
	}

	public AddPeopleView(Context context,OnAddViewEvent onaddviewevent,boolean isdel) {
		super(context);
		ct = context;
		this.isdel=isdel;
		this.onaddViewEvent=onaddviewevent;
		init();
	}

	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.addpeoplelayout, this, true);
		tvname=(TextView) this.findViewById(R.id.tvothername);
		imgdel=(ImageView) this.findViewById(R.id.ivdel);
		rlseedetail=(RelativeLayout) this.findViewById(R.id.rlseedetail);
		if(!isdel){
			imgdel.setVisibility(View.GONE);
		}else{
			imgdel.setVisibility(View.VISIBLE);
		}
		imgdel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onaddViewEvent.OnClickDel(joinpeoplemdl);
				
			}
		});
		rlseedetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onaddViewEvent.OnClickSee(joinpeoplemdl);
				
			}
		});
	}
	/**
	 * Keeps the model for later click callbacks and shows its username; the model must be non-null
	 * because its getter is called directly.
	 */
	public void setData(JoinPeopleMDL joinpeoplemdl){
		this.joinpeoplemdl=joinpeoplemdl;
		tvname.setText(joinpeoplemdl.getUsername());
	}
	public interface OnAddViewEvent{
		public void OnClickDel(JoinPeopleMDL joinpeoplemdl);
		public void OnClickSee(JoinPeopleMDL joinpeoplemdl);
	}

}
