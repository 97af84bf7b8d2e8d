/*
 * Base screen for the app's activities: it lays out a shared header (back button, right button,
 * title) above a content frame, forces portrait, and routes header clicks to overridable hooks.
 * Location uses the application's LocationClient: openLocation configures and starts it,
 * MyLocationListenner hands non-null fixes to afterLocation for subclasses, and enableLocation
 * records whether onResume should restart it after onPause stopped it. onDestroy unregisters this
 * activity's listener from the shared client.
 */
package com.belrero.yccxy.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrero.common.BaseFragmentActivity;
import com.belrero.yccxy.R;

public class BaseActivity extends BaseFragmentActivity {
	private final static int PROGRESS_ID = 1;
	/**
	 * 头部-左侧按钮
	 */
	private Button btnback;
	/**
	 * 头部-右侧按钮
	 */
	private Button btnright;
	/**
	 * 头部-中间文字
	 */
	private TextView tvcenter;
	/**
	 * 是否为根布局（为true时隐藏头部）
	 */
	private boolean isRootLayout = true;
	/**
	 * 子页面
	 */
	private int childLayout = 0;

	private boolean isFullSreen = true;

	/*
	 * 百度地图
	 */
	protected LocationClient mLocClient = null;
	/**
	 * Created per activity, so each activity registers and unregisters its own listener on the
	 * shared client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	protected boolean enableLocation = false;// 是否允许地图定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setBaseContentView reads isRootLayout and childLayout as they stand at this point; with
		// the defaults (true and 0) the header is hidden and the content frame is left empty.
		setBaseContentView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setFullSreen();
		initBase();
	}

	private void initBase() {
		btnback = (Button) findViewById(R.id.btnBaseBack);
		btnright = (Button) findViewById(R.id.btnBaseHome);
		tvcenter = (TextView) findViewById(R.id.tvBaseTitle);


		btnback.setOnClickListener(onclicklistener);
		btnright.setOnClickListener(onclicklistener);

		// Must run after setBaseContentView, because the header views are looked up in
		// base_layout.
		mLocClient = getCurrApplication().mLocClient;
	}
	public  CurrApplication getCurrApplication(){
		return (CurrApplication) getApplication();
	}
	/**
	 * 加载.
	 * 
	 * @param id
	 *            the id
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only PROGRESS_ID is built here; every other id goes to the superclass.
		switch (id) {
		case PROGRESS_ID:
			return ProgressDialog.show(this, null, "请稍后");

		default:

			return super.onCreateDialog(id);
		}
	}

	private View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnBaseBack) {
				leftbtnevent();
			} else if (v.getId() == R.id.btnBaseHome) {
				rightbtnevent();

			}

		}
	};

	/**
	 * 点击右侧的事件，用于子类重写
	 */
	public void rightbtnevent() {

	}

	/**
	 * 左侧事件
	 */
	public void leftbtnevent() {
		goBack();
	}

	/**
	 * 左侧按钮设置
	 * 
	 * @param strtext
	 * @param resid
	 */
	public void setLeftBtn(String strtext, int resid) {
		// An empty string leaves the current text; a resid of 0 leaves the current background.
		if (!"".equals(strtext))
			btnback.setText(strtext);
		if (resid != 0)
			btnback.setBackgroundResource(resid);
	}

	/**
	 * 右侧按钮设置
	 * 
	 * @param strtext
	 * @param resid
	 */
	@Override
	public void setRightBtn(String strtext, int resid) {
		if (!"".equals(strtext))
			btnright.setText(strtext);
		// Unlike setLeftBtn, a resid of 0 clears the background to transparent, and the button is
		// always made visible.
		if (resid != 0)
			btnright.setBackgroundResource(resid);
		else
			btnright.setBackgroundColor(this.getResources().getColor(
					R.color.transparent));
		btnright.setVisibility(View.VISIBLE);
	}

	public void setmargin() {
		btnright.setPadding(10, 5, 10, 5);
	}

	/**
	 * 右侧按钮设置
	 * 
	 * @param strtext
	 * @param resid
	 */
	public void setRightBtn(String strtext, int resid, int color) {
		if (!"".equals(strtext)) {
			btnright.setText(strtext);
			btnright.setTextColor(this.getResources().getColor(color));
		}
		if (resid != 0)
			btnright.setBackgroundResource(resid);
		else {
			btnright.setBackgroundColor(this.getResources().getColor(
					R.color.transparent));
		}
		btnright.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置中央文字.
	 * 
	 * @param strtext
	 *            the strtext
	 */
	public void setCenterText(String strtext) {
		if (!"".equals(strtext))
			tvcenter.setText(strtext);
	}

	/**
	 * 设置右侧按钮不显示
	 */
	public void setRightBtnGone() {
		// INVISIBLE keeps the button's space in the header, so the title does not shift.
		btnright.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置右侧按钮显示
	 */
	public void setRightBtnVisable() {
		btnright.setVisibility(View.VISIBLE);
	}

	public void goBack() {
		finish();
	}

	@Override
	public void setBaseContentLayout(int resid) {
		setBaseContentLayout(resid, false);
	}

	/**
	 * 设置baseactivity的layout
	 * 
	 * @param resid
	 * @param isroot
	 *            是否是根布局
	 */
	public void setBaseContentLayout(int resid, boolean isroot) {
		// Only stores the values; they take effect when setBaseContentView runs.
		isRootLayout = isroot;
		childLayout = resid;
	}

	/**
	 * 设置baseactivity的layout
	 */
	private void setBaseContentView() {

		setContentView(R.layout.base_layout);

		// When isRootLayout is true the header is hidden and only the content frame shows.
		if (isRootLayout) {
			((RelativeLayout) findViewById(R.id.topLayout))
					.setVisibility(View.GONE);
		}

		FrameLayout llContent = (FrameLayout) findViewById(R.id.content);
		llContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A childLayout of 0 means no child view is inflated.
		if (childLayout != 0) {
			View v = inflater.inflate(childLayout, null);
			llContent.addView(v);
		}
	}

	@Override
	public void setBaseContentLayout(View v) {
		// Replaces whatever the frame holds with the given view.
		FrameLayout llContent = (FrameLayout) findViewById(R.id.content);
		llContent.removeAllViews();
		llContent.addView(v);
	}

	/**
	 * isFullSreen starts true, so the single call from onCreate clears FLAG_FULLSCREEN and forces
	 * a non-full-screen window, then flips the flag to false; a second call would switch to full
	 * screen.
	 */
	private void setFullSreen() {
		if (isFullSreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		isFullSreen = !isFullSreen;
	}

	public Button getBtnright() {
		return btnright;
	}

	/****************************************************************************
	 * 自定义Location
	 ***************************************************************************/
	public void openLocation(Boolean open) {
		// The flag is stored even when false, so a later onResume does not restart the client;
		// nothing is stopped here when open is false.
		enableLocation = open;
		if (open) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setProdName("广东高速通");
			option.setCoorType("bd09ll");
			option.setScanSpan(5);
			option.setPoiExtraInfo(true);
			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(myListener);
			mLocClient.start();
			// A location is requested only once the client reports it has started.
			if (mLocClient.isStarted())
				mLocClient.requestLocation();
		}
	}

	/**
	 * Hook for subclasses; called with each non-null fix from myListener.
	 */
	protected void afterLocation(BDLocation location) {
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			else {
				afterLocation(location);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// Only the client stops; enableLocation stays, so onResume starts it again.
		if (enableLocation)
			mLocClient.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 退出时注销监听。The client is the application's and onPause already stopped it, so other
		// activities keep their location.
		if (mLocClient != null)
			mLocClient.unRegisterLocationListener(myListener);
		super.onDestroy();
	}

	/**
	 * Used by onResume to restart the client that onPause stopped.
	 */
	public void enableMyLocation() {
		enableLocation = true;
		mLocClient.start();
	}

	public void disableMyLocation() {
		enableLocation = false;
		mLocClient.stop();
	}

	@Override
	protected void onResume() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
		// Runs after super.onResume, so location restarts only once the activity is resumed.
		if (enableLocation)
			enableMyLocation();

	}


}
