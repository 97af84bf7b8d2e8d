/*
 * Shows camera snapshots in a dialog as swipeable square pages, with a row of dot indicators
 * underneath. onCreate sizes the pager and attaches an adapter that reads dataList. setData then
 * builds one page and one dot for each camera that has an image URL, and the page-change listener
 * moves the highlighted dot. setData uses views that onCreate finds, so it needs the dialog to
 * have been created first.
 */
package com.belrero.yccxy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belrero.adapter.BasePageAdapter;
import com.belrero.entity.CCTV;
import com.belrero.util.DensityHelper;
import com.belrero.widget.image.BitmapDisplayConfig;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;

import java.util.ArrayList;
import java.util.List;

public class ShowCCTVsDialog extends Dialog {

	CCTV cctv;
	ViewPager pager;
	LinearLayout llSplots;
	TextView title;
	ToggleButton tbFav;
	List<ImageView> splots;
	List<View> dataList;
	BasePageAdapter adapter;
	Button btnRefresh;
	ProgressBar pbLoading;
	List<BelreroImageView> images;
	List<CCTV> myCCTVs;
	
	Context mcContext;
	
	int screenWidth = 0;
	
	public ShowCCTVsDialog(Context context) {
		super(context, R.style.base_cctvdialog_style);
		this.mcContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cctv);
		pager = (ViewPager) findViewById(R.id.pager);
		llSplots = (LinearLayout) findViewById(R.id.llSplots);
		tbFav = (ToggleButton) findViewById(R.id.tbFav);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		screenWidth = DensityHelper.getScreenWidth(mcContext);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
		// The pager is made square, with each side equal to the screen width minus 10 dp in
		// pixels; if 10 dp is 30 px on a 1080 px screen, each side is 1050 px.
		params.height = DensityHelper.getScreenWidth(mcContext)-DensityHelper.dip2px(mcContext, 10);
		params.width = params.height;
		setCanceledOnTouchOutside(true);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setSelectSplot(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		splots = new ArrayList<ImageView>();
		dataList = new ArrayList<View>(); 
		adapter = new BasePageAdapter(mcContext, dataList);
		pager.setAdapter(adapter);
	}

	/**
	 * Only the dot at position gets the f2 background; a position outside the list leaves every
	 * dot on f1.
	 */
	private void setSelectSplot(int position) {
		for (int i = 0; i < splots.size(); i++) {
			if (i != position)
				splots.get(i).setBackgroundResource(R.drawable.base_ic_pager_index_f1);
			else
				splots.get(i).setBackgroundResource(R.drawable.base_ic_pager_index_f2);
		}
	}

	public void setData(List<CCTV> datas) {
		// A null list leaves the loading indicator and the previous pages in place.
		if (datas != null) {
			pbLoading.setVisibility(View.GONE);
			myCCTVs = new ArrayList<CCTV>();
			images = new ArrayList<BelreroImageView>();

			// Clearing first means repeated calls replace the pages and dots instead of adding to
			// them.
			dataList.clear();
			splots.clear();
			llSplots.removeAllViews();

			// myCCTVs holds every camera passed in, while pages, dots and images are added only
			// for cameras with an image URL.
			myCCTVs.addAll(datas);

			for (CCTV cctv : datas) {
				View view = getCCTVView(cctv);
				// A camera without an image URL gets no page and no dot, so pages and dots stay
				// one to one.
				if (view != null) {
					dataList.add(view);
					ImageView splot = new ImageView(mcContext);
					splots.add(splot);
					llSplots.addView(splot, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			// On an empty page list this loop does nothing; otherwise the first dot is
			// highlighted.
			setSelectSplot(0);
			adapter.notifyDataSetChanged();
		}
	}
	
	private View getCCTVView(CCTV data){
		View view = null;
		// A page is built only when the URL is non-null and non-empty; otherwise null is returned.
		if(data.getImageurl()!=null&&!"".equals(data.getImageurl())){
			view = LayoutInflater.from(mcContext).inflate(R.layout.view_item_cctv, null, false);
			TextView title = (TextView)view.findViewById(R.id.base_tvcctvdialogTitle);
			BelreroImageView img = (BelreroImageView)view.findViewById(R.id.belreroImageview);
			BitmapDisplayConfig config = new BitmapDisplayConfig();
						config.setBitmapHeight(DensityHelper.getScreenWidth(mcContext)-DensityHelper.dip2px(mcContext, 10));
						config.setBitmapWidth(DensityHelper.getScreenWidth(mcContext)-DensityHelper.dip2px(mcContext, 60));
						config.setHasAnimation(false);
			img.setImageUrlNotCache(data.getImageurl());
			title.setText(data.getPoiName());
			img.setScaleEnable(false);
			img.setSaveEnabled(false);
			// Image views are collected in page order, so refreash can reload one by its index.
			images.add(img);
		}
		return view;
	}
	
	/**
	 * Reloads one camera image by index; a null myCCTVs or an out-of-range index is caught and
	 * leaves url empty, so the method returns without touching images.
	 */
	private void refreash(int index){
		String url = "";
		try{
			url = myCCTVs.get(index).getImageurl();
		}catch(Exception e){}
		if (url == null || url.equals(""))
			return;
		images.get(index).setImageUrlNotCache(url);
	}

}
