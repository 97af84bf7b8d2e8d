/*
 * Hosts one Other_Fragment in the R.id.other container with arguments "special"="no" and
 * "specialid"="0", and sets the centre title; the layout is set before super.onCreate, matching
 * NewUserInfoActivity.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrero.yccxy.common.BaseActivity;

public class OtherActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.otherlayout, false);
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle bundle=new Bundle();
		bundle.putString("special", "no");
		bundle.putString("specialid","0");
		Other_Fragment other_fragment=new Other_Fragment();
		other_fragment.setArguments(bundle);
		ft.replace(R.id.other, other_fragment);
		setCenterText("新资讯");
		ft.commit();
	}

}
