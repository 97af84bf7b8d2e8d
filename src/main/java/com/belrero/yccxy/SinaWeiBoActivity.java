/*
 * Shows a fixed microblog page in a WebView with JavaScript and DOM storage enabled. Link clicks
 * stay inside the view, and the Back key walks the view's history before closing the activity.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrero.yccxy.common.BaseActivity;

public class SinaWeiBoActivity extends BaseActivity {
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.sinaweibowaplayout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setCenterText("官方微博");
		
		wv = (WebView) findViewById(R.id.wvsina);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("http://m.weibo.cn/u/1000000001?");
		wv.setWebViewClient(new MyWebViewClient());
		wv.getSettings().setDomStorageEnabled(true);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first; otherwise Back finishes the activity. Other keys
		// return false and keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	private class MyWebViewClient extends WebViewClient {  

			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				// Every URL is loaded in this same view, and returning true stops the system from
				// opening another app for it.
				view.loadUrl(url);  
				return true;  
			}  

	} 
}
