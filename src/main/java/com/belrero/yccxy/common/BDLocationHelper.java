/*
 * Wraps a Baidu LocationClient behind one shared instance and forwards each location fix to the
 * application object and to a caller-supplied listener. Callers get the instance, call
 * setLocationListener, then openLocation, which builds the client, sets its options and registers
 * the internal callback. That callback stores latitude, longitude and address on CurrApplication
 * and passes the coordinates as strings to locatoncomplete. closeLocation stops the client only if
 * it exists and is running.
 */
package com.belrero.yccxy.common;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationHelper {
	private BDLocationHelper(Context _ct){
		this.ct=_ct;
	}
	private static  BDLocationHelper bdlocationhelper;
	/**
	 * Lazily creates the single instance on first call; the context passed then is kept, and
	 * contexts passed on later calls are ignored.
	 */
	public static BDLocationHelper getInstance(Context ct){
		if(bdlocationhelper==null)
			bdlocationhelper=new BDLocationHelper(ct);
		return bdlocationhelper;
	}
	/**
	 * 是否开启地图
	 */
	protected boolean enableLocation = false;

	/**
	 * 百度定位客户端
	 */
	public LocationClient mLocClient = null;
	Locationlistener llistener;
	/**
	 * A null fix is dropped; otherwise the application fields are updated before the listener is
	 * told, so the listener can read them back from CurrApplication.
	 */
	private BDLocationListener locationlistener=new BDLocationListener() {
		
		@Override
		public void onReceivePoi(BDLocation poilocation) {
			
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			else {
				CurrApplication.getInstance().setLatitude(location.getLatitude());
				CurrApplication.getInstance().setLongitude(location.getLongitude());
				CurrApplication.getInstance().setAddstr(location.getAddrStr());
				llistener.locatoncomplete(location.getLatitude()+"", location.getLongitude()+"");
				Log.i("BD1", location.getLatitude()+"");
				Log.i("BD1", location.getLongitude()+"");
			}
		}
	};
	private Context ct;

	/**
	 * 关闭定位功能
	 */
	public void closeLocation() {
		// 退出时销毁定位
		if (mLocClient != null && mLocClient.isStarted()) {
			Log.i("BD1", "close");
			mLocClient.stop();
		}
	}
	public void openLocation() {
		// Each call builds a new client and registers the callback on it; this method does not
		// call start.
		mLocClient = new LocationClient(ct);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPoiExtraInfo(true);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(locationlistener);
	}
	public void setLocationListener(Locationlistener lolistener){
		llistener=lolistener;
	}

	public interface Locationlistener{
		public void locatoncomplete(String la,String lo);
	}
}
