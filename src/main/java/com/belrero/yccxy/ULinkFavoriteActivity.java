/*
 * Lists the logged-in user's saved addresses, fetched once in init. A tap opens an address in
 * ULinkAddressDetailActivity, and a long press opens FaviroteDialog to send it for navigation or
 * remove it. The list, its adapter and every handler share one List instance, which the tasks
 * change in place before notifying the adapter. A long press stores the chosen item in favoteMDL
 * and the dialog in dialog, and the send and cancel tasks read both fields when they finish.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.yccxy.adapter.FavroteAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.FavoteMDL;
import com.belrero.yccxy.newservice.ULinkService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.widget.FaviroteDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ULinkFavoriteActivity extends BaseActivity{
	ListView lvfavorite;
	/**
	 * Assigned only here: it is cleared, filled and shrunk in place, so the adapter always holds
	 * the same reference.
	 */
	List<FavoteMDL> lists=new ArrayList<FavoteMDL>();
	FavroteAdapter adapter;
	FaviroteDialog dialog;
	/**
	 * Holds the item long-pressed most recently; the cancel task removes this object from lists.
	 */
	FavoteMDL favoteMDL=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.ulinkfavoritelayout);
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		setCenterText("我的收藏");
		lvfavorite=(ListView)findViewById(R.id.lvfavrote);
		adapter=new FavroteAdapter(lists, this);
		lvfavorite.setAdapter(adapter);
		// The user id is read without a login check, so a logged-in user must exist before this
		// screen opens.
		new queryFavoriteAddress().execute(CurrApplication.getInstance().getLoginUser().getUserid());
		lvfavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes lists directly, because the adapter was built on that same
				// list.
				FavoteMDL favoteMDL=lists.get(position);
				Intent intent=new Intent(ULinkFavoriteActivity.this,ULinkAddressDetailActivity.class);
				// Passing the favourite opens the detail screen with its button set to cancel.
				intent.putExtra("favotemdl", favoteMDL);
				startActivity(intent);
			}
		});
		lvfavorite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				 favoteMDL=lists.get(position);
				dialog=new FaviroteDialog(ULinkFavoriteActivity.this,R.style.MyDialog,lists.get(position).getAddressname(),new com.belrero.yccxy.widget.FaviroteDialog.OnCustomDialogListener() {

					@Override
					public void send() {
						new sendnavi().execute(CurrApplication.getInstance().getDeviceID(),favoteMDL.getLatitude(),favoteMDL.getLongitude(),favoteMDL.getAddressdetail());
					}

					@Override
					public void cancel(FaviroteDialog dialog) {
						new cancleFavoriteAddress().execute(CurrApplication.getInstance().getLoginUser().getUserid(),favoteMDL.getId());
						}
				});
				dialog.show();
				// Consumed, so the list does not also deliver the item click.
				return true;
			}
		});
	}
	//下发导航
	private class sendnavi extends AsyncTask<String, Void, JSONObject> {
	
			@Override
			protected void onPreExecute() {
				DialogHelper.showCustomerDialog("正在发送...",
						ULinkFavoriteActivity.this, false, true);
				super.onPreExecute();
			}
	
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				DialogHelper.closecusProgressDialog();
				// The long-press dialog is closed after the send, whether it succeeded or not.
				dialog.dismiss();
				if (result != null) {
					if (JUtil.GetJsonStatu(result)) {
							DialogHelper.showTost(ULinkFavoriteActivity.this, "导航地址已经下发");
					} else {
						DialogHelper.showTost(ULinkFavoriteActivity.this,
								JUtil.GetErrorString(result, "msg"));
					}
				} else {
					DialogHelper.showTost(ULinkFavoriteActivity.this, "网络不给力");
				}
			}
	
			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject result = new ULinkService().sendAddress(params[0],params[1],params[2],params[3]);
				return result;
			}
	
		}
	//取消收藏
		private class cancleFavoriteAddress extends AsyncTask<String, Void, JSONObject> {

			@Override
			protected void onPreExecute() {
				DialogHelper.showCustomerDialog("取消收藏中...",
						ULinkFavoriteActivity.this, false, true);
				super.onPreExecute();
			}	
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				DialogHelper.closecusProgressDialog();
				dialog.dismiss();
				if (result != null) {
					if (JUtil.GetJsonStatu(result)) {
						DialogHelper.showTost(ULinkFavoriteActivity.this, "取消收藏成功");
						// List.remove(Object) matches the stored item by equals, after which the
						// adapter redraws.
						lists.remove(favoteMDL);
						adapter.notifyDataSetChanged();
					}
				} else {
					DialogHelper.showTost(ULinkFavoriteActivity.this, "网络不给力");
				}
			}
		
			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject result = new ULinkService().cancleFavoriteAddress(params[0], params[1]);
				return result;
			}

		}
	private class queryFavoriteAddress extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在获取收藏列表",
					ULinkFavoriteActivity.this, false, true);
			super.onPreExecute();
		}
	
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<FavoteMDL> datas = JUtil.fromJson(
							result,
							new TypeToken<List<FavoteMDL>>() {
							}.getType());
						// Clearing first stops a repeated query from duplicating rows; with null
						// or empty data the list stays empty and a toast says so.
						lists.clear();
						if(datas!=null&&datas.size()>0){
							lists.addAll(datas);
						}
						else{
							DialogHelper.showTost(ULinkFavoriteActivity.this, "暂无收藏列表");
						}
						adapter.notifyDataSetChanged();
				}
			} else {
				DialogHelper.showTost(ULinkFavoriteActivity.this, "网络不给力");
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Favourites are fetched by the user id alone; a failed status leaves the list
			// untouched and shows no message.
			JSONObject result = new ULinkService().queryFavoriteAddress(params[0]);
			return result;
		}

	}
}
