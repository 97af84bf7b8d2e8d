/*
 * Shows a detail page in a WebView, either from inline HTML or from a URL, both passed as intent
 * extras.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrero.yccxy.common.BaseActivity;

/**
 * 网页：type "0" 时显示 content 的 HTML，否则载入 url
 */
public class WebViewActivity extends BaseActivity {
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.webviewlayout);
		super.onCreate(savedInstanceState);
		setCenterText("详情");
		webview = (WebView) findViewById(R.id.wvcontent);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser.
		webview.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// Type "0" takes priority over url, and the HTML gets an empty base URL; any other type
		// with a null or empty url leaves the page blank.
		if ("0".equals(getIntent().getStringExtra("type"))) {
			webview.loadDataWithBaseURL("", getIntent().getStringExtra("content"), "text/html", "UTF-8", "");
		} else if (url != null && !"".equals(url)) {
			webview.loadUrl(url);
		}
	}
}
