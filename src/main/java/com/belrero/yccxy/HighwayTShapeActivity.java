/*
 * Hosts a RoadTPicFragment in the R.id.other container, handing it the launching intent's extras
 * as its arguments.
 */
package com.belrero.yccxy;

import android.os.Bundle;

import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.fragment.RoadTPicFragment;

public class HighwayTShapeActivity extends BaseActivity{
	RoadTPicFragment tPicFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.otherlayout);
		super.onCreate(savedInstanceState);
		setCenterText("高速快览");
		Bundle bundle=getIntent().getExtras();
		tPicFragment=new RoadTPicFragment();
		tPicFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.other, tPicFragment).commitAllowingStateLoss();
	}
}
