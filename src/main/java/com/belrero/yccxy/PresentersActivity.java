/*
 * Lists presenters in a three-column grid and opens PresenterDetailActivity for the tapped one.
 * init binds the grid to the list field and starts loadDataTask, which calls
 * PresenterWS.fetchHosterList in the background. When the status check passes, the task converts
 * the JSON into PresenterMDL objects and copies them into the list. The click handler reads from
 * that same list by position and forwards four fields as intent extras.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonTransfer;
import com.belrero.yccxy.adapter.PresenterAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.PresenterMDL;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.PresenterWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DJ风采
 */
public class PresentersActivity extends BaseActivity {

	GridView gvPresenter;

	List<PresenterMDL> list;
	PresenterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setBaseContentLayout(R.layout.activity_presenter);
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		setCenterText("DJ风采");

		gvPresenter = (GridView) findViewById(R.id.gvPresenter);
		gvPresenter.setNumColumns(3);

		// The adapter keeps this list reference, so later updates must modify it in place.
		list = new ArrayList<PresenterMDL>();
		adapter = new PresenterAdapter(this, list);
		gvPresenter.setAdapter(adapter);
		gvPresenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter displays, so the tapped cell and pmdl
				// match.
				PresenterMDL pmdl = list.get(position);

				Intent intent = new Intent(PresentersActivity.this,
						PresenterDetailActivity.class);

				// These four extra keys match the ones PresenterDetailActivity reads: id, name,
				// weibo and memo.
				intent.putExtra("id", pmdl.getId());
				intent.putExtra("name", pmdl.getName());
				intent.putExtra("weibo", pmdl.getWeibourl());
				intent.putExtra("memo", pmdl.getMemo());

				startActivity(intent);
			}
		});

		new loadDataTask().execute("");
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject result = new PresenterWS(PresentersActivity.this)
					.fetchHosterList();

			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (null != result) {
				if (JsonUtil.GetJsonStatu(result)) {
					// The anonymous TypeToken subclass captures the generic type
					// List<PresenterMDL>, which a plain class literal would lose to erasure.
					List<PresenterMDL> datas = JsonTransfer.fromJson(result,
							new TypeToken<List<PresenterMDL>>() {
							}.getType());

					// Clearing before the copy replaces the old entries rather than appending to
					// them.
					list.clear();
					for (PresenterMDL pmdl : datas) {
						list.add(pmdl);
					}

					adapter.notifyDataSetChanged();
				}

			} else {
				// On a null result the grid keeps its previous contents and only a message is
				// shown.
				Toast.makeText(PresentersActivity.this, "网络不给力", 1000).show();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}

}
