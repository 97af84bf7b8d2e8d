/*
 * Shows one web query page chosen by the "type" extra from the menu screen, sets a matching title,
 * and adds the device ID as the u parameter of the page address. An absent or unknown type loads
 * nothing and leaves the title unset.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;

public class NewIllegalDetailActivity extends BaseActivity{
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.newillegaldetaillayout);
		super.onCreate(savedInstanceState);
		init();
	}
	private void init(){
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setLoadsImagesAutomatically(true); 
        // getStringExtra returns null when the extra is missing, and calling equals on the literal
        // keeps that case from throwing.
        String type = getIntent().getStringExtra("type");
        if("jtwf".equals(type)){
        	setCenterText("交通违法查询");
        	wv.loadUrl("http://wx.portal.example/app/application/views/illegal.php?u="+CurrApplication.getInstance().getDeviceID());
        }else if("np".equals(type)){
        	setCenterText("年票查询");
        	wv.loadUrl("http://wx.portal.example/app/application/views/yearticket.php?u="+CurrApplication.getInstance().getDeviceID());
        }else if("ccs".equals(type)){
        	setCenterText("车船税查询");
        	wv.loadUrl("http://wx.portal.example/app/application/views/vehicletax.php?u="+CurrApplication.getInstance().getDeviceID());
        }
        // keep link navigation inside this WebView
        wv.setWebViewClient(new WebViewClient() {
     	   @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
     		   // Loading the URL here and returning true marks it as handled, so the system does
     		   // not pass it to another app.
     		   view.loadUrl(url);
     		   return true; 
     	   }
	    });
		
	}
	

}
