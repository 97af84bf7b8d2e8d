/*
 * Shows a list of public services fetched through TrafficService.fetchPublicServiceList and opens
 * the tapped one in PubServiceDetailActivity. The list field is created with the activity and
 * shared with PublicServiceAdapter. init binds the adapter and click handler, then starts
 * loadService. That task shows a dialog, fetches in the background, and on success copies the
 * parsed PublicMDL items into the list; otherwise it shows the server's message or a network
 * error.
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
import com.belrero.yccxy.adapter.PublicServiceAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.PublicMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublicServiceActivity extends BaseActivity {
	ListView lvmain;
	PublicServiceAdapter pubsadapter = null;
	/**
	 * Created at construction so it exists before init hands it to the adapter. It is always
	 * updated in place.
	 */
	List<PublicMDL> lists = new ArrayList<PublicMDL>();

	protected void onCreate(Bundle savedInstanceState) {
		this.setBaseContentLayout(R.layout.publicservicelayout);
		super.onCreate(savedInstanceState);
		this.setCenterText("公共服务");
		init();
	}

	private void init() {
		lvmain = (ListView) this.findViewById(R.id.lvpub);
		pubsadapter = new PublicServiceAdapter(lists, this);
		lvmain.setAdapter(pubsadapter);
		lvmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items with a null or empty URL do nothing when tapped.
				String url = lists.get(position).getUrl();
				if (url != null && !"".equals(url)) {
					Intent intent = new Intent(PublicServiceActivity.this,
							PubServiceDetailActivity.class);
					intent.putExtra("url", url);
					// The item name is sent as "title", which PubServiceDetailActivity uses to
					// replace its default header.
					intent.putExtra("title", lists.get(position).getName());
					PublicServiceActivity.this.startActivity(intent);
				}
			}
		});
		new loadService().execute();
	}

	public class loadService extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			// The dialog opened here is closed at the start of onPostExecute, before any branch,
			// so it is dismissed on every outcome.
			DialogHelper.showCustomerDialog("", PublicServiceActivity.this,
					false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<PublicMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<PublicMDL>>() {
							}.getType());
					// A null or empty parse result keeps the previous entries, so on the first
					// load the list simply stays empty.
					if (datas != null && datas.size() > 0) {
						lists.clear();
						lists.addAll(datas);
						pubsadapter.notifyDataSetChanged();
					}
				} else {
					// A failed status shows the server's "msg" field instead of changing the list.
					DialogHelper.showTost(PublicServiceActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(PublicServiceActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = new TrafficService(PublicServiceActivity.this)
					.fetchPublicServiceList();
			return result;
		}
	}
}
