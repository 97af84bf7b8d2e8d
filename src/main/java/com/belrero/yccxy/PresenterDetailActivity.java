/*
 * Shows one presenter's details: the name and memo passed in the launching intent, an icon that
 * opens the presenter's weibo address, and a photo strip kept in step with a paging view. init
 * wires the views and listeners, reads the intent extras, then starts loadDataTask, which fetches
 * the photo list for id in the background. On the UI thread the task fills two parallel lists,
 * photo URLs for the Gallery adapter and image views for the pager adapter, so index i in one
 * always matches index i in the other. Selecting an item in either view moves the other to the
 * same position.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.widget.GalleryViewPager;
import com.belrero.widget.GalleryViewPagerAdapter;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.adapter.PresenterDetailAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.PresenterWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播风采详细页
 */
public class PresenterDetailActivity extends BaseActivity {

	Gallery galleryPresenter;
	ImageView ivToWeibo;

	GalleryViewPager vpCenter;
	TextView tvName, tvProgram;

	List<String> list;// 数据源
	PresenterDetailAdapter adapter;

	List<View> listIVImageViews;
	GalleryViewPagerAdapter pageAdapter;

	String id, weibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is handed to setBaseContentLayout before super.onCreate runs, and the
		// findViewById calls in init run only after both.
		setBaseContentLayout(R.layout.activity_presenterdetail);
		super.onCreate(savedInstanceState);

		init();

	}

	private void init() {
		setCenterText("DJ风采");

		galleryPresenter = (Gallery) findViewById(R.id.galleryPresenter);
		vpCenter = (GalleryViewPager) findViewById(R.id.vpCenter);

		tvName = (TextView) findViewById(R.id.tvName);
		tvProgram = (TextView) findViewById(R.id.tvProgram);

		ivToWeibo = (ImageView) findViewById(R.id.ivToWeibo);

		// Opens the weibo address with ACTION_VIEW, so the system picks whichever app handles that
		// URI.
		ivToWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A presenter without a weibo address has nothing to open.
				if (weibo == null || "".equals(weibo))
					return;
				Uri uri = Uri.parse(weibo);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});

		// Each adapter holds this exact list object, so loadDataTask changes the contents in place
		// and then notifies the adapter instead of replacing the list.
		list = new ArrayList<String>();
		adapter = new PresenterDetailAdapter(this, list);
		galleryPresenter.setAdapter(adapter);

		listIVImageViews = new ArrayList<View>();
		pageAdapter = new GalleryViewPagerAdapter(this, listIVImageViews);
		vpCenter.setAdapter(pageAdapter);

		// 绑定事件
		galleryPresenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions and pager pages share one index, because both lists are built
				// in the same loop.
				vpCenter.setCurrentItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Mirrors the Gallery listener in the other direction, so a swipe in the pager also
		// updates the highlighted thumbnail.
		vpCenter.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				galleryPresenter.setSelection(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		try {
			// getStringExtra returns null for any key the caller did not put, and that null is
			// what the weibo click check guards against.
			id = getIntent().getStringExtra("id");
			String name = getIntent().getStringExtra("name");
			weibo = getIntent().getStringExtra("weibo");
			String memo = getIntent().getStringExtra("memo");

			tvName.setText(name);
			tvProgram.setText(memo);

			// id must be assigned before this call, because doInBackground reads the field. The ""
			// argument is never read.
			new loadDataTask().execute("");

		} catch (NullPointerException e) {

		}
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {

			// Runs off the UI thread. A null result is treated as a network failure in
			// onPostExecute.
			JSONObject result = new PresenterWS(PresenterDetailActivity.this)
					.fetchHosterPhotoListByID(id);

			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (null != result) {
				try {
					// Only when JsonUtil.GetJsonStatu accepts the result are the lists replaced;
					// otherwise the current photos stay.
					if (JsonUtil.GetJsonStatu(result)) {
						JSONArray presenterArray = result
								.getJSONArray("data");

						// Both lists are cleared together so their indexes stay aligned. For
						// example, a data array of 3 entries yields 3 URLs and 3 image views, and
						// Gallery item 2 and pager page 2 show the same photo.
						list.clear();
						listIVImageViews.clear();
						for (int i = 0; i < presenterArray.length(); i++) {
							JSONObject object = presenterArray.optJSONObject(i);
							String photourl = JsonUtil.GetString(object,
									"photourl");

							BelreroImageView uv = new BelreroImageView(
									PresenterDetailActivity.this);
							uv.setImageUrl(photourl);

							listIVImageViews.add(uv);
							list.add(photourl);
						}
						// Both adapters are notified only after the loop, so the views redraw once
						// with the full set.
						adapter.notifyDataSetChanged();
						pageAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null result leaves any loaded photos unchanged and only shows a short message.
				Toast.makeText(PresenterDetailActivity.this, "网络不给力", 1000)
						.show();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}
}
