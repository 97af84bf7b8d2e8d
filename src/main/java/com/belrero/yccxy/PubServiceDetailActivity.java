/*
 * Shows a web page passed by the "url" extra in a WebView, with an optional "title" extra
 * overriding the header text. init configures JavaScript, zoom and viewport settings and injects a
 * JavaScript object named "app". Scripts on the page can call its showApppic method to open
 * LoadLagerImageActivity for a picture URL. A progress dialog stays up while the page loads and is
 * closed when progress reaches 100.
 */
package com.belrero.yccxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;

public class PubServiceDetailActivity extends BaseActivity {
	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setBaseContentLayout(R.layout.loadpubservicelayout);
		super.onCreate(savedInstanceState);
		setCenterText("公共服务");
		init();
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		wv = (WebView) this.findViewById(R.id.wvservice);
		// JavaScript must be enabled for page scripts to reach the injected "app" object.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);

		wv.getSettings().setSupportZoom(true);

		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		wv.requestFocus();
		// With a wide viewport and overview mode, the page is laid out at its own width and then
		// zoomed out to fit the screen.
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		// 设置是否出现缩放工具
		wv.getSettings().setBuiltInZoomControls(true);

		// 标题
		String title = this.getIntent().getStringExtra("title");
		// The title replaces the default header only when it is non-null and non-empty.
		if (title != null && !title.equals("")) {
			this.setCenterText(title);
		}

		String url = this.getIntent().getStringExtra("url");
		// Injected before loadUrl, because WebView makes an added object visible only to pages
		// loaded after the call.
		wv.addJavascriptInterface(new jsevent(), "app");
		if (url != null && !url.equals("")) {
			wv.loadUrl(url);
		}
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Every progress update below 100 calls showIOSProgressDialog again; reaching 100
				// closes it.
				if (newProgress == 100) {
					DialogHelper.closeIOSProgressDialog();
				} else {
					DialogHelper.showIOSProgressDialog("",
							PubServiceDetailActivity.this, false, true);
				}
			}

		});
	}

	private class jsevent {
		@JavascriptInterface
		public void showApppic(String picurl) {
			// Null or empty URLs are ignored. The "noclick" flag is sent as the string "true", not
			// as a boolean.
			if (picurl != null && !"".equals(picurl)) {
				Intent intent = new Intent(PubServiceDetailActivity.this,
						LoadLagerImageActivity.class);
				intent.putExtra("imgurl", picurl);
				intent.putExtra("noclick", "true");
				PubServiceDetailActivity.this.startActivity(intent);
			}
		}
	}
}
