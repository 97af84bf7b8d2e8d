/*
 * Shows new-car entries from CarClubWS.fetchNewCars as a headline block plus a list. onResume
 * starts the load once. loadDataTask parses the response into ResentNewsMDL items and takes the
 * first one whose status is "11903" as the headline shown in tvTitle and uivAdvertise. Every other
 * item goes into the adapter's list, and tapping a row or the tvApply label opens WebViewActivity
 * with that item's HTML content.
 */
package com.belrero.yccxy.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.WebViewActivity;
import com.belrero.yccxy.adapter.ResentNewsAdapter;
import com.belrero.yccxy.model.ResentNewsMDL;
import com.belrero.yccxy.webservices.CarClubWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarClub_NewCar_Fragment extends BaseFragment {

	ResentNewsMDL headLiNewsMDL;
	ListView lvContent;
	BelreroImageView uivAdvertise;
	TextView tvTitle;
	TextView tvApply;
	Button btnApply;
	ResentNewsAdapter adapter;
	List<ResentNewsMDL> list;
	/**
	 * Set to true before the task starts, so later onResume calls never reload, even if the first
	 * fetch failed.
	 */
	boolean blnIsLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = setBaseContentLayout(R.layout.fragment_carclub_resentnews);
		lvContent = (ListView) view.findViewById(R.id.lvContent);
		uivAdvertise = (BelreroImageView) view.findViewById(R.id.uivAdvertise);
		tvApply = (TextView) view.findViewById(R.id.tvApply);
		tvApply.setText("新车试驾");
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		list = new ArrayList<ResentNewsMDL>();

		// The adapter shares this list instance; the task refills it in place and calls
		// notifyDataSetChanged, so the field must not be reassigned.
		adapter = new ResentNewsAdapter(getActivity(), list);

		lvContent.setAdapter(adapter);
		tvApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Null until a load has found a headline item.
				if (headLiNewsMDL != null) {
					gotoWebView(headLiNewsMDL.getContent(),"","","");
				}
				
			}
		});
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// No header view is added here, so the click position indexes list directly.
				ResentNewsMDL newsMDL = list.get(position);
				gotoWebView(newsMDL.getContent(),"001","11","");
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		if (!blnIsLoad) {
			loadData();
		}
		super.onResume();
	}

	public void loadData() {
		blnIsLoad = true;
		new loadDataTask().execute("");
	}


	/**
	 * Packs the HTML and the join fields as string extras, with type always "0", and starts
	 * WebViewActivity from the host activity.
	 */
	private void gotoWebView(String html, String canjoin,String joinNum,String id) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("content", html);
		intent.putExtra("type", "0");
		intent.putExtra("canjoin", canjoin);
		intent.putExtra("joinNum", joinNum);
		intent.putExtra("id", id);
		getActivity().startActivity(intent);
	}

	private void setHeadLine() {
		if (headLiNewsMDL != null) {
			tvTitle.setText(headLiNewsMDL.getTitle());
			uivAdvertise.setImageUrl(headLiNewsMDL.getPhotourl(),
					R.drawable.ic_carclub_news);
		}
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			CarClubWS ws = new CarClubWS(getActivity());
			return ws.fetchNewCars();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (JsonUtil.GetJsonStatu(result)) {
				List<ResentNewsMDL> data = JsonTransfer
						.fromJson(result,
								new TypeToken<List<ResentNewsMDL>>() {
								}.getType());
				// Cleared before refilling so a reload replaces rather than appends.
				list.clear();
				if (data != null) {
					// The first match wins because of the break; the field is not reset first, so
					// if no item matches, a headline from an earlier load stays.
					for (ResentNewsMDL resentNewsMDL : data) {
						if (resentNewsMDL.getStatus().equalsIgnoreCase("11903")) {
							headLiNewsMDL = resentNewsMDL;
							break;
						}
					}
					// Skips the headline by case-insensitive id. Example: ids A, B, C with B
					// matched gives headline B and list A, C; with no headline all three are
					// listed.
					for (ResentNewsMDL resentNewsMDL : data) {
						if (headLiNewsMDL == null
								|| (headLiNewsMDL != null && !headLiNewsMDL
										.getId().equalsIgnoreCase(
												resentNewsMDL.getId()))) {
							list.add(resentNewsMDL);
						}
					}
					// The headline views and the list are updated only when the response parsed to
					// a non-null list.
					setHeadLine();
					adapter.notifyDataSetChanged();
					int count = data.size();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
}
