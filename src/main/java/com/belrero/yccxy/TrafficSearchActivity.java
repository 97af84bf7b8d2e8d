/*
 * Runs a traffic-violation lookup form: the user picks a vehicle type from a dialog, enters plate,
 * engine and frame numbers plus a captcha, and submits. A captcha image is fetched through
 * TrafficSearchWS two seconds after start and again on each tap of the image. The decoded bitmap
 * is kept in a field so onDestroy can recycle it. On submit, the selected type position is mapped
 * to a two-digit code and all fields go to a background query. A non-empty result list opens
 * TrafficSearchResultActivity under the "lists" extra.
 */
package com.belrero.yccxy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.TrafficMDL;
import com.belrero.yccxy.utils.AllCapTransformationMethod;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.TrafficSearchWS;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficSearchActivity extends BaseActivity {
	RelativeLayout rlcartype;
	TextView tvcartype;
	EditText et1535,etengine,etranckno,etyan;
	Button btntijiao;
	ImageView ivyan;
	
	/**
	 * Position of the chosen entry in cartype. gethpzl reads the code at the same position in
	 * cartypeindex, so the two arrays must keep the same length and order.
	 */
	int index=1;
	String[] cartype = {"小型汽车", "大型汽车", "使馆汽车", "领馆汽车", "境外汽车", "外籍汽车",
			"普通摩托车", "轻便摩托车", "使馆摩托车", "领馆摩托车", "境外摩托车", "外籍摩托车", "低速车", "拖拉机", "挂车",
			"教练汽车", "教练摩托车" };
	/**
	 * Parallel to cartype: entry i is the request code for label i. For example, the third label
	 * (position 2) is sent as "03".
	 */
	String[] cartypeindex = { "02", "01", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17" };
	Bitmap bitmap=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.trafficsearchlayout);
		super.onCreate(savedInstanceState);
		// init runs after the layout is set because it looks up every view in that layout.
		init();
		this.setCenterText("违法查询");
	}

	private void init() {
		rlcartype = (RelativeLayout) this.findViewById(R.id.rlcartype);
		tvcartype = (TextView) this.findViewById(R.id.tv1526_1);
		et1535 = (EditText)this.findViewById(R.id.et1535);
		etengine = (EditText)this.findViewById(R.id.etengine);
		etranckno  = (EditText)this.findViewById(R.id.etranckno);
		btntijiao = (Button)this.findViewById(R.id.btntijiao);
		ivyan = (ImageView)this.findViewById(R.id.ivyan);
		etyan = (EditText)this.findViewById(R.id.etyang);
		et1535.setTransformationMethod(new AllCapTransformationMethod());
		btntijiao.setOnClickListener(onclick);
		rlcartype.setOnClickListener(onclick);
		ivyan.setOnClickListener(onclick);
		// The first captcha request waits 2000 ms. This Handler posts to the main thread, and the
		// AsyncTask then does the network call off it.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new fetchCaptchaImage().execute("0","07","0701");
			}
		}, 2000);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rlcartype) {
				new AlertDialog.Builder(TrafficSearchActivity.this)
						.setTitle("请选择车辆类型")
						.setSingleChoiceItems(cartype, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// which is the row tapped. It becomes index, so a later
										// submit sends cartypeindex[which]; for example, which 1
										// sends "01".
										tvcartype.setText(cartype[which]);
										index = which;
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
			}else if(v.getId() == R.id.btntijiao){
				// Checks run in this order and stop at the first empty field, so at most one error
				// shows per click and no request is made.
				if("".equals(et1535.getText().toString())){
					et1535.setError("请输入车牌号");
				}else if("".equals(etengine.getText().toString())){
					etengine.setError("请输入发动机号");
				}else if("".equals(etranckno.getText().toString())){
					etranckno.setError("请输入车架号");
				}else if("".equals(etyan.getText().toString())){
					etyan.setError("请输入验证码");
				}else{					
					// Argument order must match doInBackground: type code, plate with a fixed
					// character prepended, the fixed "YC" in the macaddress slot, frame number,
					// engine number, then captcha.
					new getOthersVehicleViolationListCaptchaword().execute(gethpzl(),"粤"+et1535.getText().toString(),"YC",etranckno.getText().toString(),etengine.getText().toString(),etyan.getText().toString());
				}
			}else if(v.getId() == R.id.ivyan){
				new fetchCaptchaImage().execute("0","07","0701");
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap!=null)
			bitmap.recycle();
	}
	
	/**
	 * With the initial index of 1 this returns "01" even if the type dialog was never opened.
	 */
	private String gethpzl(){
		String hpzl=cartypeindex[index];		
		return hpzl;		
	}
	private class getOthersVehicleViolationListCaptchaword extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			DialogHelper.showCustomerDialog("正在查询", TrafficSearchActivity.this);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			// A null result gets a network toast, and a false status shows the server's msg field.
			// A true status with a null or empty list leaves the form without any message.
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
														
					List<TrafficMDL> dates = JUtil.fromJson(result, new TypeToken<List<TrafficMDL>>() {}.getType());
					if(dates!=null&&dates.size()>0){
						Intent intent = new Intent(TrafficSearchActivity.this,TrafficSearchResultActivity.class);
						// The key "lists" must match the one TrafficSearchResultActivity reads
						// back.
						intent.putExtra("lists", (Serializable)dates);
						startActivity(intent);
					}
					
				}else{
					Toast.makeText(TrafficSearchActivity.this, JUtil.GetErrorString(result, "msg"),Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(TrafficSearchActivity.this, "网络不给力",Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String hpzl = params[0];//号牌种类
			String hphm = params[1];//号牌号码
			String macaddress = params[2];
			String clsbdh = params[3];//车辆识别代号
			String fdjh = params[4];//发动机号
			String captchaword = params[5];//验证码
			JSONObject result = new TrafficSearchWS(TrafficSearchActivity.this).getOthersVehicleViolationListCaptchaword(hpzl,hphm,macaddress,clsbdh,fdjh,captchaword);
			return result;
		}
		
	}
	private class fetchCaptchaImage extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null result is dropped without any message here, unlike in the query task.
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					try {
						// getString throws JSONException when "data" is absent; it is caught, and
						// the previous image stays on screen.
						String base64=result.getString("data");
						if(base64!=null){
							// Stored in the field that onDestroy recycles.
							bitmap=BitMapUtil.base64ToBitmap(base64);
							ivyan.setImageBitmap(bitmap);
						}							
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(TrafficSearchActivity.this, "获取验证码失败!", 1000).show();
				}
			}
			
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String type=params[0];
			String verType=params[1];
			String bizCode=params[2];
			JSONObject result = new TrafficSearchWS(TrafficSearchActivity.this).fetchCaptchaImage(type, verType, bizCode);
			return result;
		}
		
	}
}
