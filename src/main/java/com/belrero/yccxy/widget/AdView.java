/*
 * Inflates an advertisement row from adviewlayout, fills its picture and caption from an optional
 * NewAdMDL, and hands that model back to a caller-supplied listener when the click area is tapped.
 * Both constructors store their arguments before calling init, so the model and listener must
 * already be set when the views are filled in.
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

import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.model.NewAdMDL;

public class AdView extends LinearLayout {
	private Context ct;
	BelreroImageView uroadimg;
	RelativeLayout rlclick;
	NewAdMDL newadmdl = null;
	OnAdViewClickEvent onadViewclick;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		init();
	}

	public AdView(Context context, OnAdViewClickEvent onadviewclick,NewAdMDL newadmdl) {
		super(context);
		this.newadmdl=newadmdl;
		this.onadViewclick=onadviewclick;
		ct = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.adviewlayout, this, true);
		uroadimg = (BelreroImageView) this.findViewById(R.id.urimg);
		uroadimg.setScaleEnable(false);
		uroadimg.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		rlclick = (RelativeLayout) this.findViewById(R.id.viewclick);
		tvcontent = (TextView) this.findViewById(R.id.tvadcontent);
		// Without a model, as with the attribute constructor, the image and text views are left as
		// inflated.
		if (newadmdl != null) {
			// A null or empty picture URL or remark is skipped, so only non-empty values are
			// pushed into the views.
			if(newadmdl.getPicurl()!=null&&!"".equals(newadmdl.getPicurl())){
				uroadimg.setImageUrl(newadmdl.getPicurl());
			}
			
			if(newadmdl.getRemark()!=null&&!"".equals(newadmdl.getRemark())){
				tvcontent.setText(newadmdl.getRemark());
			}
		}
		rlclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener receives the same model given to the constructor, which may be
				// null.
				onadViewclick.OnAdClick(newadmdl);
			}
		});
	}

	public interface OnAdViewClickEvent {
		public void OnAdClick(NewAdMDL newadmdl);
	}

	TextView tvcontent;
}
