/*
 * Shows the about-us layout inside the BaseActivity frame and puts "关于我们" in the centre title.
 */
package com.belrero.yccxy;

import android.os.Bundle;

import com.belrero.yccxy.common.BaseActivity;

public class AboutusActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.aboutus);
		super.onCreate(savedInstanceState);
		setCenterText("关于我们");
	}
}
