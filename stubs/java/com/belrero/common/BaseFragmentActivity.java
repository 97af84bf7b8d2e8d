/*
 * Stand-in for the maker's library class (com.belrero.common), written for this project: the support
 * FragmentActivity with the overridable content and header hooks the app's BaseActivity fills in, and the
 * long toast and "page failed to load" notice its screens show.
 */
package com.belrero.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

public class BaseFragmentActivity extends FragmentActivity {

	public void setBaseContentLayout(int resid) {
		setContentView(resid);
	}

	public void setBaseContentLayout(View v) {
		setContentView(v);
	}

	public void setRightBtn(String text, int resid) {
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/** Tells that the page's data could not be loaded. */
	public void setPageLoadFail() {
		showLongToast("加载失败，请稍后再试");
	}
}
