/*
 * Stand-in for the maker's library class (com.belrero.common), written for this project: the support
 * FragmentActivity with the overridable content and header hooks the app's BaseActivity fills in.
 */
package com.belrero.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseFragmentActivity extends FragmentActivity {

	public void setBaseContentLayout(int resid) {
		setContentView(resid);
	}

	public void setBaseContentLayout(View v) {
		setContentView(v);
	}

	public void setRightBtn(String text, int resid) {
	}
}
