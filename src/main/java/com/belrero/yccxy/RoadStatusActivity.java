/*
 * Puts the road-report form layout on screen through the base activity and sets the centre title.
 */
package com.belrero.yccxy;

import android.os.Bundle;

import com.belrero.yccxy.common.BaseActivity;

/**
 * 我要报料：承载报料表单 RoadStatusView
 */
public class RoadStatusActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.roadstatuslayout);
		super.onCreate(savedInstanceState);
		setCenterText("我要报料");
	}
}
