/*
 * Shows the title of a short news item and lets the user forward it or add it to favourites. The
 * item either comes ready-made as a serializable "eventmdl" extra (flag "listdetail") or is
 * fetched by oid and event type through TrfficeventService (flag "gb"). Both paths fill the shared
 * eventmdl field that the later actions read. Forward and favourite can be reached from two text
 * views on the page or from a popup opened by the top-right button. Favouriting requires a
 * logged-in user, sends the item's oid, the username and its event type to FavoriteService, then
 * toasts the reply.
 */
package com.belrero.yccxy;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.EventMDL;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.FavoriteService;
import com.belrero.yccxy.webservices.TrfficeventService;
import com.belrero.yccxy.widget.ForwardView;

import java.util.List;

import org.json.JSONObject;

public class ConstructActivity extends BaseActivity{
	TextView tvtime;
	TextView tvcontent;
	TextView tvforward;
	TextView tvshouc;
	RelativeLayout rl046_1;
	ForwardView fv;
	PopupWindow pop;
	Button btnzhuanfa,btnshouc;
	EventMDL eventmdl=null;
	/**
	 * Any flag other than "listdetail" or "gb", including null, loads nothing and leaves eventmdl
	 * null.
	 */
	String flag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.constructlayout);
		super.onCreate(savedInstanceState);
		setCenterText("简短新闻");
		setRightBtn("", R.drawable.topshowmore);
		init();
	}
	/**
	 * Toggles the popup, so a second press of the top-right button closes it.
	 */
	public void rightbtnevent()
	{
		if(pop.isShowing())
		{
			pop.dismiss();
		}
		else
			openPop();
	}
	private void init() {
		tvtime=(TextView) findViewById(R.id.tv1124_1);
		tvcontent=(TextView) findViewById(R.id.tv1124_2);
		tvforward=(TextView) findViewById(R.id.tv1109_forward);
		tvshouc=(TextView) findViewById(R.id.tv1109_save);
		rl046_1=(RelativeLayout) findViewById(R.id.rl046_1);
		fv=(ForwardView) findViewById(R.id.fv050_1);
		flag=this.getIntent().getStringExtra("flag");
		if("listdetail".equals(flag))
		{
			eventmdl=(EventMDL) this.getIntent().getSerializableExtra("eventmdl");
			if(eventmdl!=null)
				tvtime.setText(eventmdl.getTITLE());
		}
		else if("gb".equals(flag))
		{
			String oid=this.getIntent().getStringExtra("oid");
			String eventtype=this.getIntent().getStringExtra("eventtype");
			new fetchEventById().execute(oid,eventtype);
		}
		View v = LayoutInflater.from(this).inflate(R.layout.toppoplayout,
				null);
		// Built here once and reused; openPop only sets its options and shows it.
		pop = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (pop != null) {
			btnzhuanfa = (Button) v.findViewById(R.id.btnzhuanfa);
			btnshouc = (Button) v.findViewById(R.id.btnshouc);
			btnzhuanfa.setOnClickListener(onclick);
			btnshouc.setOnClickListener(onclick);
		}
		tvshouc.setOnClickListener(onclick);
		tvforward.setOnClickListener(onclick);
	}
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.tv1109_forward)
			{
				rl046_1.setVisibility(View.INVISIBLE);
				fv.setVisibility(View.VISIBLE);
				// Passes eventmdl as it stands, which is still null if the item has not loaded.
				fv.setevent(eventmdl);
			}
			else if(v.getId()==R.id.tv1109_save)
			{
				// When the user is not logged in, a toast is shown; otherwise the favourite is stored.
				if(!CurrApplication.getInstance().isLogin)
				{
					Toast.makeText(ConstructActivity.this, "请先登录", 1000).show();;
				}
				else if(eventmdl!=null)
					new Favorite().execute(eventmdl.getOID(), CurrApplication.getInstance().getUsername(), eventmdl.getEVENTTYPE());
			}
			else if(v.getId()==R.id.btnzhuanfa)
			{
				rl046_1.setVisibility(View.INVISIBLE);
				fv.setVisibility(View.VISIBLE);
				fv.setevent(eventmdl);
				// The popup variant of forward also closes the popup, which the text-view variant
				// has no need to do.
				pop.dismiss();
			}
			else if(v.getId()==R.id.btnshouc)
			{
				if(!CurrApplication.getInstance().isLogin)
				{
					Toast.makeText(ConstructActivity.this, "请先登录", 1000).show();;
				}
				else if(eventmdl!=null)
					new Favorite().execute(eventmdl.getOID(), CurrApplication.getInstance().getUsername(), eventmdl.getEVENTTYPE());
			}
		}
	};
	private void openPop() {
		// Outside-touchable plus a background drawable lets a touch outside the popup dismiss it;
		// it is shown at the top-right of tvtime's window, 110 pixels down.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.update();
		pop.showAtLocation(tvtime, Gravity.TOP|Gravity.RIGHT,
				0, 110);
	}
	/**
	 * 根据ID查询 纯文本新闻
	 *
	 */
	private class fetchEventById extends AsyncTask<String,Void,EventMDL>
	{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("加载中...", ConstructActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(EventMDL result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null)
			{
				// Reads the eventmdl field, which doInBackground set and which is the same object
				// as a non-null result.
				tvtime.setText(eventmdl.getTITLE());
			}
			super.onPostExecute(result);
		}

		@Override
		protected EventMDL doInBackground(String... params) {
			String oid=params[0];
			String eventtype=params[1];
			JSONObject jobject=new TrfficeventService(ConstructActivity.this).fetchEventById(oid, eventtype);
			// When the status check fails or the list is empty, eventmdl is returned unchanged,
			// which is null for a "gb" start; a parse exception returns null.
			if(JsonUtil.GetJsonStatu(jobject))
			{
				try {
					List<EventMDL> lists=JsonUtil.fromJson(jobject, new TypeToken<List<EventMDL>>(){}.getType());
					if(lists.size()>0)
					{
						eventmdl=lists.get(0);
					}
				} catch (Exception e) {
					return null;
				}
				
			}
			return eventmdl;
		}
		
	}
	/**
	 * 收藏新闻
	 *
	 */
	private class Favorite extends AsyncTask<String,Void,JSONObject>
	{

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在操作", ConstructActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			String strresult="";
			// Either way the toast shows a field of the reply: "data" on success, "errormsg"
			// otherwise.
			if(JsonUtil.GetJsonStatu(result))
			{
				strresult=JsonUtil.GetString(result, "data");
				Toast.makeText(ConstructActivity.this, strresult, 1000).show();;
				
			}
			else {
				
				strresult=JsonUtil.GetString(result, "errormsg");
				Toast.makeText(ConstructActivity.this, strresult, 1000).show();;
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String eventid=params[0];
			String username=params[1];
			String eventtype=params[2];
			JSONObject jobject=new FavoriteService().setFavorite(eventid, username, eventtype);

			return jobject;
		}
		
	}
}
