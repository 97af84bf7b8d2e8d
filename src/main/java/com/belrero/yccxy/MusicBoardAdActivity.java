/*
 * Shows the HTML passed in the "content" extra in a WebView with JavaScript and DOM storage
 * enabled.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belrero.yccxy.common.BaseActivity;

public class MusicBoardAdActivity extends BaseActivity{
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.admusicboardlayout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setCenterText("详情");
		wv = (WebView) findViewById(R.id.wvadshow);
		wv.getSettings().setJavaScriptEnabled(true);
		String content = getIntent().getStringExtra("content");
		wv.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8","");
		
		wv.getSettings().setDomStorageEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first steps through the WebView's history and returns true; with no history it
		// finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}
