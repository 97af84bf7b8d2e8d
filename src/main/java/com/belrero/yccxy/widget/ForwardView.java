/*
 * Provides a forward button and a favorite button for one traffic event, which is supplied through
 * setevent. Tapping favorite checks the shared login flag. When the user is logged in and an event
 * is set, it runs the Favorite task, which calls FavoriteService off the main thread and toasts
 * either the returned data or the error message. UpdateSendCount follows the same progress-dialog
 * pattern against TrfficeventService and, on success, opens a share chooser.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrero.yccxy.R;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.EventMDL;
import com.belrero.yccxy.utils.DialogHelper;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.FavoriteService;
import com.belrero.yccxy.webservices.TrfficeventService;

import org.json.JSONObject;

public class ForwardView extends LinearLayout {
	Button btnforward;
	Button btnshouc;
	private Context ct;
	/**
	 * Stays null until setevent is called; while it is null, the favorite tap does nothing.
	 */
	EventMDL eventmdl = null;

	EditText ettext;

	public ForwardView(Context context) {
		super(context);
		ct = context;
		init();
	}

	public ForwardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.forwardlayout, this, true);

		ettext = (EditText) this.findViewById(R.id.et016_1);
		btnforward = (Button) this.findViewById(R.id.btnzhuanfa);
		btnshouc = (Button) this.findViewById(R.id.btnshouc);
		btnforward.setOnClickListener(onclick);
		btnshouc.setOnClickListener(onclick);

	}

	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnzhuanfa) {

			} else if (v.getId() == R.id.btnshouc) {
				// Login is checked before the event, so a logged-out user sees the prompt even
				// when no event is set.
				if (!CurrApplication.getInstance().isLogin) {
					Toast.makeText(ct, "请先登录", 1000).show();
				} else if (eventmdl != null) {
					// Arguments go in the order id, username, event type, which doInBackground
					// reads back by position.
					new Favorite().execute(eventmdl.getOID(), CurrApplication.getInstance().getUsername(), eventmdl.getEVENTTYPE());
				}

			}

		}
	};

	public void setevent(EventMDL eventmdl) {
		this.eventmdl = eventmdl;
	}

	private class Favorite extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			// The progress dialog opened here is closed at the start of onPostExecute, on both the
			// success and the failure branch.
			DialogHelper.showProgressDialog(ct, "正在操作");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			String strresult;
			DialogHelper.closeProgressDialog();
			// JsonUtil.GetJsonStatu picks the branch; the toast text comes from the data field on
			// success and from the errormsg field otherwise.
			if (JsonUtil.GetJsonStatu(result)) {
				strresult = JsonUtil.GetString(result, "data");
				Toast.makeText(ct, strresult, 1000).show();
			} else {
				strresult = JsonUtil.GetString(result, "errormsg");
				Toast.makeText(ct, strresult, 1000).show();

			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jobject;
			String eventid = params[0];
			String username = params[1];
			String eventtype = params[2];
			jobject = new FavoriteService().setFavorite(eventid, username, eventtype);

			return jobject;
		}

	}
	private class UpdateSendCount extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(ct, "请稍后");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			String towebcontent;
			DialogHelper.closeProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				towebcontent = JsonUtil.GetString(result, "data");
				// Builds a plain-text send intent and wraps it in a chooser started from the
				// view's context.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "转发");
				ct.startActivity(Intent.createChooser(intent, "分享应用"));

			} else {
				String strresult = JsonUtil.GetString(result, "errormsg");
				Toast.makeText(ct, strresult, 1000).show();

			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jobject;
			String oid = params[0];
			String eventtype = params[1];
			jobject = new TrfficeventService(ct).updateSendCount(oid, eventtype);

			return jobject;
		}

	}
}
