/*
 * Shows used-car entries from CarClubWS.fetchOldCars as a headline block plus a list, loaded once
 * on the first onResume. loadDataTask takes the first item whose status is "11903" as the headline
 * for tvTitle and uivAdvertise and lists every other item. Tapping a row opens WebViewActivity
 * with that item's HTML content, and the tvApply label is hidden here.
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

public class CarClub_UsedMarket_Fragment extends BaseFragment {

	ResentNewsMDL headLiNewsMDL;
	ListView lvContent;
	BelreroImageView uivAdvertise;
	TextView tvTitle;
	TextView tvApply;
	Button btnApply;
	ResentNewsAdapter adapter;
	List<ResentNewsMDL> list;
	/**
	 * Guards onResume so the fetch starts at most once per instance; loadData sets it before
	 * starting the task.
	 */
	boolean blnIsLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = setBaseContentLayout(R.layout.fragment_carclub_resentnews);
		lvContent = (ListView) view.findViewById(R.id.lvContent);
		uivAdvertise = (BelreroImageView) view.findViewById(R.id.uivAdvertise);
		tvApply = (TextView) view.findViewById(R.id.tvApply);
		// INVISIBLE hides the label but keeps its layout space.
		tvApply.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		list = new ArrayList<ResentNewsMDL>();

		// Adapter and task share this list instance, which is only cleared and refilled, never
		// replaced.
		adapter = new ResentNewsAdapter(getActivity(), list);

		lvContent.setAdapter(adapter);
		tvApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoWebView(headLiNewsMDL.getContent(),"","","");
				
			}
		});
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no list header, the click position is the index into list.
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

	/**
	 * Sends the HTML plus the join fields as string extras; type is always "0".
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

	public void loadData() {
		blnIsLoad = true;
		new loadDataTask().execute("");
	}

	/**
	 * Leaves the headline views as they are when no headline item has been found.
	 */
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
			return ws.fetchOldCars();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (JsonUtil.GetJsonStatu(result)) {
				List<ResentNewsMDL> data = JsonTransfer
						.fromJson(result,
								new TypeToken<List<ResentNewsMDL>>() {
								}.getType());
				// Clearing first makes a reload replace the rows instead of appending.
				list.clear();
				if (data != null) {
					for (ResentNewsMDL resentNewsMDL : data) {
						// Stops at the first match; headLiNewsMDL is not reset before this loop,
						// so an earlier headline survives a load with no match.
						if (resentNewsMDL.getStatus().equalsIgnoreCase("11903")) {
							headLiNewsMDL = resentNewsMDL;
							break;
						}
					}
					// Filters out the headline by case-insensitive id; when there is none every
					// item is listed. Example: five items, one matching, gives four rows.
					for (ResentNewsMDL resentNewsMDL : data) {
						if (headLiNewsMDL == null
								|| (headLiNewsMDL != null && !headLiNewsMDL
										.getId().equalsIgnoreCase(
												resentNewsMDL.getId()))) {
							list.add(resentNewsMDL);
						}
					}
					setHeadLine();
					// The adapter redraws from the refilled list.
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
