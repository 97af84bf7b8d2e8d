/*
 * Shows a driving map that follows the car using fixes read from a bound CarerPlusService rather
 * than from the map's own locator. onCreate wires the buttons, binds the service and builds the
 * map. Once the binding connects, a background thread polls the service every second, forwards
 * each fix to the listener the map handed over in activate, turns the camera to the heading while
 * moving, and posts the speed text to the UI handler. The isRun flag, mListener and the speed
 * string are shared between that thread and the lifecycle methods, and onDestroy stops the loop,
 * saves the last fix and unbinds.
 */
package com.belrero.yccxy.cardrivemode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.R;

public class CarDriveActivity extends Activity implements GeocodeSearch.OnGeocodeSearchListener,LocationSource,View.OnClickListener{
	/**
	 * Loop flag for the polling thread; onDestroy clears it so the loop exits after its current
	 * sleep.
	 */
	private boolean isRun=true;
	/**
	 * True until the first fix arrives, so the first camera move uses the default zoom of 15
	 * instead of reading the map's zoom.
	 */
	private boolean isFirst=true;
	private float mapLevel=15;//地图默认显示级别
	private float direction=0f;//行驶方向
	/**
	 * Speed in km/h as text, written by the polling thread and shown by speedRunnable on the UI
	 * thread.
	 */
	private String speed="0";//行驶速度
	/**
	 * Chooses animated camera moves in changeCamera; nothing here sets it to false.
	 */
	private boolean isAni=true; 

	ImageButton btnlocation;
	Button btnzoomin,btnzoomout;
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	private LocationSource.OnLocationChangedListener mListener;
	TextView tvspeed;
	/**
	 * Tilt reused on every camera move: 45 in 3D mode, otherwise the tilt the map started with.
	 */
	float maptilt=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardrivelayout);	
		init();
		Intent service = new Intent(this, CarerPlusService.class);
		// The polling thread starts only when this binding connects, because it reads every
		// location from the service.
		bindService(service, conn, Context.BIND_AUTO_CREATE);
		setUpMap(savedInstanceState);
	}
	
	
	private void init(){
		btnlocation=(ImageButton)findViewById(R.id.btnlocation);
		btnzoomin=(Button)findViewById(R.id.btnzoomin);
		btnzoomout=(Button)findViewById(R.id.btnzoomout);
		tvspeed=(TextView)findViewById(R.id.txtSpeed);
		btnlocation.setOnClickListener(this);
		btnzoomin.setOnClickListener(this);
		btnzoomout.setOnClickListener(this);
	}
	
	private void setUpMap(Bundle savedInstanceState) {
		if (aMap == null) {
			mapView = (MapView)findViewById(R.id.map);
			// The MapView needs onCreate before getMap so the returned map is ready to configure.
			mapView.onCreate(savedInstanceState);
			aMap = mapView.getMap();
			geocoderSearch=new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			// Both branches pass false to set3DMyLocationMark; only the stored tilt differs.
			if (SharedPreferencesUtil.getMap3D(this)) {
				maptilt=45;
				set3DMyLocationMark(false);
			}else {
				maptilt=aMap.getCameraPosition().tilt;
				set3DMyLocationMark(false);
			}
			aMap.setTrafficEnabled(true);
			// Registering this activity as the location source makes the map call activate with
			// the listener the polling thread feeds.
			aMap.setLocationSource(this);
			aMap.setMyLocationEnabled(true);
			aMap.getUiSettings().setCompassEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			// Rotation and tilt gestures are off, so only the follow camera and the locate button
			// set bearing and tilt.
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
		}		
	}
	
	private void set3DMyLocationMark(Boolean is3D){
		if (aMap!=null) {
			MyLocationStyle myLocationStyle=new MyLocationStyle();
			// Transparent fill and stroke hide the accuracy circle, leaving only the icon.
			myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
		    myLocationStyle.strokeColor(Color.parseColor("#00000000"));	      
			// Either value of is3D gives the same icon.
			if (is3D) {
				myLocationStyle.myLocationIcon(
						BitmapDescriptorFactory.fromResource(R.drawable.newmapicon));
			}else {
				myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.newmapicon));
			}
			aMap.setMyLocationStyle(myLocationStyle);
		}
	}
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Starting the thread here guarantees backservice is set before the loop's first read.
			backservice = ((CarerPlusService.MyBinder) (service)).getService();
			gpsThread =new Thread(newgpsrunable);
			gpsThread.start();
		}
	};
	CarerPlusService backservice=null;
	
	/**
	 * Created while the activity is built on the main thread, so posted runnables touch the
	 * TextView there.
	 */
	Handler speedHandler=new Handler();
	Runnable speedRunnable=new Runnable() {
		public void run() {
			if (tvspeed!=null) {
				tvspeed.setText(speed+"");
			}
		};
	};
	
	Thread gpsThread = null;
	private Runnable newgpsrunable = new Runnable() {
		public void run() {
			try {
				while (isRun) {
					AMapLocation aLocation=backservice.getAMapLocation();
					if (aLocation!=null) {
						mListener.onLocationChanged(aLocation);
						if (isFirst) {
							isFirst=false;
						}else {
							// After the first fix the user's current zoom is kept, so the follow
							// camera does not reset it.
							mapLevel=aMap.getCameraPosition().zoom;
						}
						// Speed arrives in m/s; times 3.6 gives km/h, cut toward zero by the int
						// cast, e.g. 10 m/s gives 36.
						speed=(int)(aLocation.getSpeed()*3.6)+"";
						// The camera turns only above 2 m/s (7.2 km/h); slower fixes leave
						// position and heading unchanged.
						if (aLocation.hasSpeed() && aLocation.getSpeed()>2.0f) {
							direction=aLocation.getBearing();
							changeCamera(
								    CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
										    aLocation.getLatitude(), aLocation.getLongitude()),
										    mapLevel, maptilt, direction)), null);
						}
						speedHandler.post(speedRunnable);
					}
					// One poll per second; any exception, including an interrupt during this
					// sleep, leaves the loop and ends the thread silently.
					Thread.sleep(1000);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 逆地理编码
	 */
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * 地理编码
	 */
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
	
	 private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
	        // With isAni true the move animates over 300 ms and reports to the callback; otherwise
	        // it jumps at once.
	        if (isAni) {
	            //带有动画效果地改变可视区域
	            aMap.animateCamera(update, 300, callback);
	        } else {
	            //没有动画效果，立即改变可视区域
	            aMap.moveCamera(update);
	        
	        }
	    }

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The polling thread pushes each fix into this listener, which draws the location marker.
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mListener = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the service's last fix for later reads through getShareLatLng; skipped if the
		// service never connected or had no fix.
		AMapLocation aLocation=backservice!=null ? backservice.getAMapLocation() : null;
		if (aLocation!=null) {
			SharedPreferencesUtil.SaveLatLng(aLocation.getLatitude()+"", aLocation.getLongitude()+"", this);
		}
		try {
			// Stopping the loop and dropping the listener come before the map is destroyed; any
			// exception in this teardown, such as unbinding a service that was never bound, is
			// swallowed.
			isRun = false;
			mListener = null;
			mapView.onDestroy();
			if (conn!= null) {
				unbindService(conn);
			}
		} catch (Exception e) {}	
	}


	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btnlocation) {
		  if (aMap.getMyLocation()!=null) {
			  // Recentres on the map's own known location at zoom 19, keeping the current tilt and
			  // bearing.
			  changeCamera(
					    CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
							    aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()),
							    19, maptilt, aMap.getCameraPosition().bearing)), null);		  
		}else {
			// With no location yet, a toast is shown instead of moving the camera.
			DialogHelper.showTost(this, "GPS信号异常");
		}
	
		} else if (v.getId()==R.id.btnzoomin){
			changeCamera(CameraUpdateFactory.zoomIn(), null);
		}else if (v.getId()==R.id.btnzoomout){
			changeCamera(CameraUpdateFactory.zoomOut(), null);
		}
	}
}
