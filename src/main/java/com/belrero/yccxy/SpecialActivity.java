/*
 * Hosts an Other_Fragment in the R.id.other container under the title "新资讯". The fragment's
 * arguments carry a "special" marker and the "specialid" extra from the launching intent.
 * getStringExtra returns null when that extra is absent.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrero.yccxy.common.BaseActivity;

public class SpecialActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.otherlayout);
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("special", "special");
		bundle.putString("specialid", this.getIntent().getStringExtra("specialid"));
		Other_Fragment other_fragment = new Other_Fragment();
		other_fragment.setArguments(bundle);
		ft.replace(R.id.other, other_fragment);
		this.setCenterText("新资讯");
		ft.commit();
	}
}
