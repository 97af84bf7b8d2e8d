/*
 * Shows one special-topic image card from speciallayout and reports its id to an OnClickViewEvent
 * listener when the card is tapped. The id and image URL are captured by the constructor, and the
 * image is loaded once during init.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;

public class AddSpecialView extends LinearLayout {
	private Context ct;
	BelreroImageView uspecialimg;
	RelativeLayout rlclick;
	OnClickViewEvent onclickviewevent=null;
	/**
	 * Both default to empty strings, so the attribute constructor loads no image and reports an
	 * empty id.
	 */
	String specialid="";
	String jpgurl="";
	public AddSpecialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		init();
	}

	public AddSpecialView(Context context,OnClickViewEvent onclickviewevent,String specialid,String jpgurl) {
		super(context);
		ct = context;
		this.onclickviewevent=onclickviewevent;
		this.specialid=specialid;
		this.jpgurl=jpgurl;
		init();
	}

	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.speciallayout, this, true);
		uspecialimg=(BelreroImageView) this.findViewById(R.id.uroadspecialimg);
		uspecialimg.setScaleEnable(false);
		// Scaling is turned off and the image is center-cropped, which is the same handling AdView
		// uses for its picture.
		uspecialimg.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(jpgurl!=null&&!"".equals(jpgurl)){
			uspecialimg.setImageUrl(jpgurl);
			
		}
		rlclick=(RelativeLayout) this.findViewById(R.id.rlclick);
		rlclick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickviewevent.OnClickSee(specialid);
				
			}
		});
	}
	public interface OnClickViewEvent{
		public void OnClickSee(String specialid);
	}
}
