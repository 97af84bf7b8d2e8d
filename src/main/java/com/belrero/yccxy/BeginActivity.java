/*
 * Builds a five-page intro ViewPager and leaves it for the main screen once the user taps the
 * button on the last page. The first four pages are full-screen images stretched with FIT_XY. The
 * fifth is a RelativeLayout with a red background holding an image and a bottom-centred button.
 * The views are collected in a list whose order is the page order and handed to ViewPageAdapter.
 */
package com.belrero.yccxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.belrero.yccxy.adapter.ViewPageAdapter;
import com.belrero.yccxy.utils.SharedPreferencesUtil;

import java.util.LinkedList;
import java.util.List;

public class BeginActivity extends Activity{
	ViewPager vpager;
	List<View> views;
	ViewPageAdapter vPageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beginlayout);
		init();
	}
	private void init() {
		vpager=(ViewPager) findViewById(R.id.vpager);
		views=new LinkedList<View>();
		ImageView firstView=new ImageView(this);
		firstView.setImageResource(R.drawable.beginone);
		firstView.setScaleType(ScaleType.FIT_XY);
		ImageView secondView=new ImageView(this);
		secondView.setImageResource(R.drawable.begintwo);
		secondView.setScaleType(ScaleType.FIT_XY);
		ImageView thirdView=new ImageView(this);
		thirdView.setImageResource(R.drawable.beginthree);
		thirdView.setScaleType(ScaleType.FIT_XY);
		ImageView fourthView=new ImageView(this);
		fourthView.setImageResource(R.drawable.beginfour);
		fourthView.setScaleType(ScaleType.FIT_XY);
		RelativeLayout rlfiveLayout=new RelativeLayout(this);
		// Copy constructor over a MATCH_PARENT pair, so the fifth page fills the pager like the
		// other four.
		LayoutParams params=new LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		rlfiveLayout.setLayoutParams(params);
		rlfiveLayout.setBackgroundColor(this.getResources().getColor(R.color.red));
		ImageView fifthView=new ImageView(this);
		LayoutParams img4paramsLayoutParams=new LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fifthView.setLayoutParams(img4paramsLayoutParams);
		fifthView.setImageResource(R.drawable.beginfive);
		fifthView.setScaleType(ScaleType.FIT_XY);
		rlfiveLayout.addView(fifthView);
		Button btn=new Button(this);
		// Wrapped as RelativeLayout.LayoutParams so the alignment rules below can be added;
		// bottomMargin is in raw pixels, not dp.
		RelativeLayout.LayoutParams btnparams=new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnparams.bottomMargin=30;
		btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		btn.setBackgroundResource(R.drawable.beginbtn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Clears the first-run flag before leaving, then finishes so Back from the main
				// screen does not return to the intro.
				SharedPreferencesUtil.setisfirst(BeginActivity.this,false);
				Intent intent=new Intent(BeginActivity.this,TheNewMainActivity.class);
				startActivity(intent);
				BeginActivity.this.finish();
				
			}
		});
		rlfiveLayout.addView(btn, btnparams);
		// Add order fixes page order, so the button page must stay last.
		views.add(firstView);
		views.add(secondView);
		views.add(thirdView);
		views.add(fourthView);
		views.add(rlfiveLayout);
		vPageAdapter=new ViewPageAdapter(this,views);
		vpager.setAdapter(vPageAdapter);
	}
}
