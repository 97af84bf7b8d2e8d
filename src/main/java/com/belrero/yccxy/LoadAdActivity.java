/*
 * Shows an advertisement page in a WebView with JavaScript enabled, loading the "url" extra only
 * when it is an http or https address. A progress dialog stays up until the page reports 100
 * percent. Back steps through the page history first; when the extra "from" equals "fromsp", the
 * main screen is opened before this one finishes.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;

public class LoadAdActivity extends BaseActivity {
	WebView wv;
	String url = "";
	String from = "fromsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.carbussinessdetail);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		wv = (WebView) findViewById(R.id.wvdetail);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		setCenterText("广告详情");
		wv.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					DialogHelper.closecusProgressDialog();
				}

			}

		});

		// This is the client in effect: each progress step below 100 shows the dialog, and 100
		// closes it.
		wv.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				try {
					if (newProgress == 100) {
						DialogHelper.closecusProgressDialog();
					} else {

						DialogHelper
								.showCustomerDialog("", LoadAdActivity.this,
										false, true);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		url = this.getIntent().getStringExtra("url");
		// The extra replaces the "fromsp" default, so a missing extra leaves from null and goback
		// then opens no main screen.
		from = this.getIntent().getStringExtra("from");
		if (url != null && !"".equals(url) && isWebUrl(url)) {
			wv.loadUrl(url);
		}
	}

	private boolean isWebUrl(String value) {
		// The scheme is compared without case, so "HTTPS" passes while an address with no scheme
		// yields null and is refused.
		String scheme = Uri.parse(value).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void leftbtnevent() {
		goback();
	}

	private void goback() {

		if (from != null && !"".equals(from) && "fromsp".equals(from)) {
			Intent intent = new Intent(this, TheNewMainActivity.class);
			startActivity(intent);
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history, and only leaves the page once none is
		// left.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		return super.onKeyDown(keyCode, event);
	}

}
