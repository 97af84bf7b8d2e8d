/*
 * Lists recommended apps, each row showing an icon, a name and a download button that opens the
 * app's link. init binds an AppAdapter to an empty list and starts recommandTask, which calls
 * APPService.fetchAppList in the background. On a passing status the task parses the JSON into a
 * new RecommandApp list, then builds and sets a fresh adapter for it. Otherwise it shows the
 * "errormsg" field as a toast.
 */
package com.belrero.yccxy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.RecommandApp;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.APPService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * applists starts empty in init and is later reassigned to the parsed list by recommandTask.
 */
public class RecommandActivity extends BaseActivity {ListView listview;
private AppAdapter adapter;
List<RecommandApp> applists;

	protected void onCreate(Bundle savedInstanceState) {
		this.setBaseContentLayout(R.layout.recommandlayout);
		super.onCreate(savedInstanceState);
		this.setCenterText("应用推荐");
		init();
	}

	private void init() {
		listview = (ListView) this.findViewById(R.id.recommand_applist_lv);
		applists = new ArrayList<RecommandApp>();
		adapter = new AppAdapter(this, applists);
		listview.setAdapter(adapter);
		new recommandTask().execute();
	}




	/**
	 * The adapter keeps the list it was constructed with, so reassigning the activity's applists
	 * does not reach an existing adapter.
	 */
	public class AppAdapter extends BaseAdapter {

		private Context context;
		private List<RecommandApp> applists;

		public AppAdapter(Context context, List<RecommandApp> applists) {
			this.context = context;
			this.applists = applists;
		}

		@Override
		public int getCount() {
			return applists.size();
		}

		@Override
		public Object getItem(int position) {
			return applists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so each row gets its own views
			// and its own click listener.
			View view = LayoutInflater.from(context).inflate(
					R.layout.recommand_listadapter, null);
			BelreroImageView icon = (BelreroImageView) view
					.findViewById(R.id.recommand_icon_iv);
			TextView name = (TextView) view.findViewById(R.id.recommand_name_tv);
			Button download = (Button) view
					.findViewById(R.id.recommand_download_button);
			icon.setImageUrl(applists.get(position).getICON());
			icon.getImageView().setBackgroundColor(Color.WHITE);
			// Making the icon non-clickable keeps taps on it from starting any click handling of
			// its own.
			icon.setClickable(false);
			name.setText(applists.get(position).getNAME());
			// Declared final so the anonymous listener can capture it. Each row's button keeps
			// that row's link.
			final String  urlString=applists.get(position).getDOWNLOADLINK();
			download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(urlString!=null&&!"".equals(urlString)){
					Uri uri = Uri.parse(urlString);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setDataAndType(uri, "*/*");
					startActivity(intent);
					}
				}
			});
			return view;
		}
	}

	private class recommandTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载中...", RecommandActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			// This status check alone decides between showing the list and showing the server's
			// "errormsg" text as a long toast.
			if (JsonUtil.GetJsonStatu(result)) {
				Log.d("json", result.toString());
				// This produces a new list object, so a new adapter is built and set rather than
				// notifying the old one, which still holds the initial empty list.
				applists = JsonUtil.fromJson(result,
						new TypeToken<List<RecommandApp>>() {
						}.getType());
				adapter = new AppAdapter(RecommandActivity.this, applists);
				listview.setAdapter(adapter);
			} else {
				Toast.makeText(RecommandActivity.this,
						JsonUtil.GetString(result, "errormsg"),
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			JSONObject result = new APPService().fetchAppList();
			return result;
		}

	}
}
