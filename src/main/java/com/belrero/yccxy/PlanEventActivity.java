/*
 * Hosts a single TrafficPlanEventFragment in the R.id.other container and sets the centre title;
 * the layout is handed to the base class before super.onCreate runs.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.fragment.TrafficPlanEventFragment;

public class PlanEventActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.otherlayout, false);
		super.onCreate(savedInstanceState);
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		TrafficPlanEventFragment other_fragment=new TrafficPlanEventFragment();
		ft.replace(R.id.other, other_fragment);
		setCenterText("计划施工");
		ft.commit();
	}
	
}
