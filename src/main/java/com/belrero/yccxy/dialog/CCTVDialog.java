/*
 * Dialog showing the latest snapshots of one camera. onCreate makes one page, one dot and one
 * urls/images entry for each non-empty image URL, in order, so all three lists share indices with
 * the pager. A page change moves the highlighted dot, the refresh button reloads the current
 * page's image, and the favourite toggle writes the flag back to the CCTV object and tells the
 * callback.
 */
package com.belrero.yccxy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belrero.adapter.BasePageAdapter;
import com.belrero.entity.CCTV;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个摄像头的快拍：最新几张照片分页显示（每页一个圆点），刷新按钮重新加载当前照片，收藏开关告知调用方。
 */
public class CCTVDialog extends Dialog {

	/** 收藏开关改变时回调 */
	public interface ICCTVDialogInfaterface {
		void onFavChange(CCTV cctv, boolean isfav);
	}

	CCTV cctv;
	ICCTVDialogInfaterface face;
	ViewPager pager;
	/**
	 * urls, images and splots are filled together in onCreate and stay index-aligned with the
	 * pager pages.
	 */
	List<String> urls = new ArrayList<String>();
	List<BelreroImageView> images = new ArrayList<BelreroImageView>();
	List<ImageView> splots = new ArrayList<ImageView>();

	public CCTVDialog(Context context, CCTV cctv, ICCTVDialogInfaterface face) {
		super(context, R.style.base_cctvdialog_style);
		this.cctv = cctv;
		this.face = face;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cctv);
		setCanceledOnTouchOutside(true);
		pager = (ViewPager) findViewById(R.id.pager);
		LinearLayout llSplots = (LinearLayout) findViewById(R.id.llSplots);
		// The loading indicator is hidden at once and not shown again here.
		findViewById(R.id.pbLoading).setVisibility(View.GONE);
		List<View> pages = new ArrayList<View>();
		for (String url : new String[] { cctv.getImageurl(), cctv.getImageurl2(), cctv.getImageurl3() }) {
			// Null or empty URLs are skipped, so two set URLs give two pages and two dots; with
			// none, the pager is empty.
			if (url == null || url.equals(""))
				continue;
			View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_cctv, null, false);
			((TextView) view.findViewById(R.id.base_tvcctvdialogTitle)).setText(cctv.getPoiName() + "  " + cctv.getModified());
			BelreroImageView img = (BelreroImageView) view.findViewById(R.id.belreroImageview);
			img.setScaleEnable(false);
			img.setImageUrlNotCache(url);
			urls.add(url);
			images.add(img);
			pages.add(view);
			ImageView splot = new ImageView(getContext());
			splots.add(splot);
			llSplots.addView(splot);
		}
		pager.setAdapter(new BasePageAdapter(getContext(), pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSelectSplot(position);
			}
		});
		// The first dot is highlighted explicitly because the listener fires only on later page
		// changes.
		setSelectSplot(0);
		ToggleButton tbFav = (ToggleButton) findViewById(R.id.tbFav);
		// Set before the listener is attached, so restoring the saved state does not fire
		// onFavChange.
		tbFav.setChecked(cctv.getIsfav());
		tbFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cctv.setIsfav(isChecked);
				if (face != null)
					face.onFavChange(cctv, isChecked);
			}
		});
		((Button) findViewById(R.id.btnRefresh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = pager.getCurrentItem();
				// Guards the empty pager, where getCurrentItem is 0 but no image exists.
				if (i < images.size())
					images.get(i).setImageUrlNotCache(urls.get(i));
			}
		});
	}

	private void setSelectSplot(int position) {
		// Every dot gets the inactive drawable except the one at position; an out-of-range
		// position leaves all inactive.
		for (int i = 0; i < splots.size(); i++)
			splots.get(i).setBackgroundResource(i == position ? R.drawable.base_ic_pager_index_f2 : R.drawable.base_ic_pager_index_f1);
	}
}
