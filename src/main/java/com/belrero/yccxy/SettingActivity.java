/*
 * Shows the settings screen: it sets the activity_setting layout through BaseActivity and titles
 * it "设置", with no further behavior.
 */
package com.belrero.yccxy;

import android.os.Bundle;

import com.belrero.yccxy.common.BaseActivity;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		setCenterText("设置");
	}

}
