/*
 * Shows one destination on a Baidu map and lets the user send it to a device for navigation, or
 * save it as a favourite and remove it again. The destination comes from a FavoteMDL passed in the
 * intent under "favotemdl" or, when that extra is absent, from the PoiInfo held by
 * CurrApplication. init fills the labels and drops a marker, and the click listener builds request
 * arguments from whichever of favoteMDL or poiInfo is set. Three AsyncTasks call ULinkService off
 * the main thread, keep a progress dialog up during the call and report the JSON result with
 * toasts. The favourite button's text doubles as state: "取消收藏" routes the next click to
 * cancellation, and any other text routes it to saving.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.FavoteMDL;
import com.belrero.yccxy.newservice.ULinkService;
import com.belrero.yccxy.utils.JUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ULinkAddressDetailActivity extends BaseActivity {

	MapView mMapView = null;
	BaiduMap mbaidumap;
	
	LinearLayout llshowinfo;
	TextView tvname,tvaddress;
	Button btnsendnavi,btnfavorte;
	String clientid="";
	FavoteMDL favoteMDL=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.ulinkaddressdetaillayout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		
		setCenterText("地址详情");
		// The device ID becomes the first argument of every sendAddress call made from this
		// screen.
		clientid=CurrApplication.getInstance().getDeviceID();
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The map must be fetched before createpoi runs, because createpoi adds its overlay to it.
		mbaidumap = mMapView.getMap();
		llshowinfo=(LinearLayout)findViewById(R.id.llshowinfo);
		tvname=(TextView)findViewById(R.id.tvname);
		tvaddress=(TextView)findViewById(R.id.tvaddress);
		btnsendnavi=(Button)findViewById(R.id.btnsendnavi);
		btnfavorte=(Button)findViewById(R.id.btnfavorte);
		btnfavorte.setOnClickListener(onClickListener);
		btnsendnavi.setOnClickListener(onClickListener);
		Serializable obj=getIntent().getSerializableExtra("favotemdl");
		//无收藏对象时，显示当前选中的地点
		if(obj==null){
			poiInfo=CurrApplication.getInstance().getPoiinfo();
			// If the application holds no PoiInfo either, no marker is added and the labels keep
			// their layout text.
			if(poiInfo!=null){
				btnfavorte.setText("收藏地址");
				tvname.setText("目的地："+poiInfo.name);
				tvaddress.setText(poiInfo.address);
				createpoi(poiInfo.location.latitude, poiInfo.location.longitude);
			}
		}
		else{
			favoteMDL=(FavoteMDL)obj;
			btnfavorte.setText("取消收藏");
			tvname.setText("目的地："+favoteMDL.getAddressname());
			tvaddress.setText(favoteMDL.getAddressdetail());
			// FavoteMDL keeps its coordinates as strings, so they are parsed for the map here; the
			// click handler sends the same strings unparsed.
			createpoi(Double.parseDouble(favoteMDL.getLatitude()), Double.parseDouble(favoteMDL.getLongitude()));
		}
	}
	
	/**
	 * Set only in init, when no favourite was passed, and then used as the fallback source in the
	 * click listener.
	 */
	PoiInfo poiInfo;
	//根据坐标添加标注
	private void createpoi(double lat,double lon){
		// Adds a marker with the result icon and animates the map centre onto it; newLatLng moves
		// only the centre and leaves the zoom level as it is.
		LatLng point=new LatLng(lat, lon);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ulinkresulticon);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		mbaidumap.addOverlay(option);
		MapStatusUpdate update= MapStatusUpdateFactory.newLatLng(point);
		mbaidumap.animateMapStatus(update);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView receives each activity lifecycle call so that map rendering pauses, resumes
		// and is released together with the screen.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	/**
	 * Both buttons share this listener, and it branches on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnsendnavi) {
				if(favoteMDL!=null){
					new sendnavi().execute(clientid,favoteMDL.getLatitude(),favoteMDL.getLongitude(),favoteMDL.getAddressdetail());
				}
				else{
					// Coordinates are turned into strings by concatenation, so a latitude of 39.9
					// is sent as "39.9".
					new sendnavi().execute(clientid,poiInfo.location.latitude+"",poiInfo.location.longitude+"",poiInfo.address);
				}
			}
			else if(v.getId()==R.id.btnfavorte){
				// A user who is not logged in is only sent to LoginActivity, so the action has to
				// be clicked again afterwards.
				if(!CurrApplication.getInstance().isLogin){
					Intent intent=new Intent(ULinkAddressDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				else{
					// Cancellation needs favoteMDL's id, which comes from the intent or from a
					// successful save response.
					if(btnfavorte.getText().toString().equals("取消收藏")){
						new cancleFavoriteAddress().execute(CurrApplication.getInstance().getLoginUser().getUserid(),favoteMDL.getId());
					}
					else if(favoteMDL!=null){
						// This branch is reached after a successful cancel: the label is reset but
						// favoteMDL is kept, so saving again reuses its stored fields.
						new favoriteAddress().execute(CurrApplication.getInstance().getLoginUser().getUserid(),favoteMDL.getLatitude(),favoteMDL.getLongitude(),favoteMDL.getAddressname(),favoteMDL.getAddressdetail());
					}
					else{
						new favoriteAddress().execute(CurrApplication.getInstance().getLoginUser().getUserid(),poiInfo.location.latitude+"",poiInfo.location.longitude+"",poiInfo.name,poiInfo.address);
					}
				}
			}
		}
	};
	//下发导航
	private class sendnavi extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			// The progress dialog opens before the background call starts and is closed first
			// thing in onPostExecute.
			DialogHelper.showCustomerDialog("正在发送...",
					ULinkAddressDetailActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			// A null result is reported as a network failure; a failed status shows the server's
			// "msg" text.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
						DialogHelper.showTost(ULinkAddressDetailActivity.this, "导航地址已经下发");
				} else {
					DialogHelper.showTost(ULinkAddressDetailActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(ULinkAddressDetailActivity.this, "网络不给力");
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The params are ordered as client id, latitude, longitude and address detail.
			JSONObject result = new ULinkService().sendAddress(params[0],params[1],params[2],params[3]);
			return result;
		}

	}
	private class favoriteAddress extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("收藏中...",
					ULinkAddressDetailActivity.this, false, true);
			super.onPreExecute();
		}	
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
						// Flipping the label switches the next click to cancel, which needs the
						// stored favourite's id. A failed status shows no message.
						btnfavorte.setText("取消收藏");
						// The save response is parsed as a list of FavoteMDL, and its first entry
						// replaces favoteMDL.
						favoteMDL=JUtil.<List<FavoteMDL>>fromJson(result,new TypeToken<List<FavoteMDL>>(){}.getType()).get(0);
						DialogHelper.showTost(ULinkAddressDetailActivity.this, "收藏成功");
				}
			} else {
				DialogHelper.showTost(ULinkAddressDetailActivity.this, "网络不给力");
			}
		}
	
		@Override
		protected JSONObject doInBackground(String... params) {
			// The params are ordered as user id, latitude, longitude, name and address detail.
			JSONObject result = new ULinkService().favoriteAddress(params[0],params[1],params[2],params[3],params[4]);
			return result;
		}

	}
	private class cancleFavoriteAddress extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("取消收藏中...",
					ULinkAddressDetailActivity.this, false, true);
			super.onPreExecute();
		}	
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					// After a successful cancel the next click saves again; a failed status
					// changes nothing and shows no message.
					btnfavorte.setText("收藏地址");
						DialogHelper.showTost(ULinkAddressDetailActivity.this, "取消收藏成功");
				}
			} else {
				DialogHelper.showTost(ULinkAddressDetailActivity.this, "网络不给力");
			}
		}
	
		@Override
		protected JSONObject doInBackground(String... params) {
			// The params are the user id and the favourite's id.
			JSONObject result = new ULinkService().cancleFavoriteAddress(params[0], params[1]);
			return result;
		}

	}
}
