/*
 * Shows a paged, pull-to-refresh list of traffic broadcasts and reads a tapped item's remark aloud
 * through a speech synthesizer. onCreate wires up the list, its click and refresh listeners, and
 * loads page 1. ActionStartup then fetches ten items per page off the main thread and either
 * replaces or extends dataLists. Taps and the synthesizer's end callback share playPosition and
 * playend, and both go through playaction, which rewrites the adapter's per-row flag lists before
 * redrawing.
 */
package com.belrero.yccxy.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.belrero.fragments.BaseFragment;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.TrafficBroadcastAdapter;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.TrafficBroadcastMDL;
import com.belrero.yccxy.newservice.TrafficService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 语音广播
 * 
 */
public class TrafficBroadcastFragment extends BaseFragment {
	/**
	 * Created on the first tap and reused for every later playback.
	 */
	private SynthesizerPlayer mSynthesizerPlayer;

	private TrafficBroadcastAdapter mAdapter;
	private ArrayList<TrafficBroadcastMDL> dataLists;
	private PullToRefreshListView prlvbase;
	/**
	 * Index into dataLists of the row last started, or -1 until the first tap; playend is false
	 * only while that row is playing.
	 */
	int playPosition = -1;
	boolean playend = true;
	private SynthesizerPlayerListener mPlayerListenser;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prlvbase = (PullToRefreshListView) setBaseContentLayout(
				R.layout.base_pulltolistview).findViewById(R.id.prlvbase);
		prlvbase.setMode(PullToRefreshBase.Mode.BOTH);
		dataLists = new ArrayList<TrafficBroadcastMDL>();
		mAdapter = new TrafficBroadcastAdapter(getActivity(), dataLists);
		prlvbase.setAdapter(mAdapter);
		prlvbase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Tapping the row that is still playing stops it; any other tap starts the tapped
				// row. The click position is one ahead of the dataLists index, so position 3 plays
				// dataLists.get(2).
				if (playPosition == position - 1 && !playend) {
					playend = true;
					mSynthesizerPlayer.cancel();
					playaction(playPosition, "ok");
				} else {
					playend = false;
					playPosition = position - 1;
					synthetizeInSilence(dataLists.get(playPosition).getRemark());
					playaction(playPosition, "play");
				}
				// putStringSet exists only from API 11, the first level above GINGERBREAD_MR1, so
				// older devices do not record the tapped id.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					TrafficBroadcastMDL item = (TrafficBroadcastMDL) mAdapter.getItem(position - 1);
					Integer reportid = item.getReportid();
					if (reportid != null) {
						// Tapped report ids build up in the "id" string set of the shared
						// preferences: the set is read, extended and written back under the same
						// key. A null reportid is not recorded.
						Set<String> sets = CurrApplication.getInstance().spf
								.getStringSet("id", new HashSet<String>());
						sets.add(reportid.toString());
						CurrApplication.getInstance().spf.edit().remove("id")
								.commit();
						CurrApplication.getInstance().spf.edit()
								.putStringSet("id", sets).commit();
					}
				}
			}
		});
		prlvbase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull down reloads page 1 and resets the view's page counter; the "1" page tells
				// onPostExecute to replace the rows rather than append.
				actionStartup("1");
				refreshView
						.setPageIndex(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,int pageIndex) {
				// pageIndex is the last page loaded, so with page 2 shown, pull up requests "3"
				// and stores 3 as the new counter.
				pageIndex+=1;
				actionStartup(String.valueOf(pageIndex));
				refreshView.setPageIndex(pageIndex);
			}
		});
		actionStartup("1");
	}

	private SynthesizerPlayerListener playlistener = new SynthesizerPlayerListener() {
		@Override
		public void onPlayResumed() {

		}

		@Override
		public void onPlayPercent(int arg0, int arg1, int arg2) {

		}

		@Override
		public void onPlayPaused() {

		}

		@Override
		public void onPlayBegin() {

		}

		@Override
		public void onEnd(SpeechError error) {
			// When speech ends, every row's playing flags are cleared. Because playend becomes
			// true, the next tap on the same row starts it again.
			playaction(playPosition, "ok");
			playend = true;
		}

		@Override
		public void onBufferPercent(int arg0, int arg1, int arg2) {

		}
	};

	/**
	 * Speaks text with a fixed voice. The listener's onEnd is what marks playback as finished.
	 */
	private void synthetizeInSilence(String text) {
		if (mSynthesizerPlayer == null) {
			mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(
					getActivity(), "appid=YOUR_APP_ID");
		}
		// 设置发音人
		mSynthesizerPlayer.setVoiceName("vixm");
		mSynthesizerPlayer.playText(text, null, playlistener);
	}

	/**
	 * With action "play", only row item keeps its mChecked and readlly flags set; any other action
	 * clears them on every row. Either way, indicator for item is set and is never cleared here.
	 * For example, item 2 of five rows with "play" gives mChecked [F,F,T,F,F]. Nothing happens
	 * when mChecked is null or empty, and readlly and indicator must be at least as long as
	 * mChecked.
	 */
	private void playaction(int item, String action) {
		List<Boolean> mcheck = mAdapter.mChecked;
		List<Boolean> readlly = mAdapter.readlly;
		List<Boolean> indicator = mAdapter.indicator;
		if (mcheck != null && mcheck.size() > 0) {
			for (int i = 0; i < mcheck.size(); i++) {
				if ("play".equals(action)) {
					if (i == item) {
						readlly.set(i, true);
						mcheck.set(i, true);
					} else {
						readlly.set(i, false);
						mcheck.set(i, false);
					}
				} else if ("ok".equals(action)) {
					mcheck.set(i, false);
					readlly.set(i, false);
				} else {
					mcheck.set(i, false);
					readlly.set(i, false);
				}
				if (i == item) {
					indicator.set(i, true);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void actionStartup(String pagindex) {
		new ActionStartup().execute(pagindex);
	}

	/**
	 * Loads one page of ten broadcasts; execute takes the page number as a string.
	 */
	class ActionStartup extends AsyncTask<String, Void, JSONObject> {
		String pageIndex = null;

		@Override
		protected JSONObject doInBackground(String... data) {
			// Kept so onPostExecute can tell a first-page reload from an appended page.
			pageIndex = data[0];
			return new TrafficService(getActivity()).fetchTrafficBroadcast(
					data[0], "10");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prlvbase.setRefreshing();
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			// The spinner is stopped before the result is checked, so a failed or empty load does
			// not leave it running.
			prlvbase.onRefreshComplete();
			// A null result, a false status or an unparsed list each show a toast and leave the
			// current rows unchanged.
			if (json == null) {
				DialogHelper.showTost(getActivity(), "网络不给力");
				return;
			}
			if (JsonUtil.GetJsonStatu(json)) {
				List<TrafficBroadcastMDL> list = JsonTransfer.fromJson(json,
						new TypeToken<List<TrafficBroadcastMDL>>() {
						}.getType());
				if (list == null) {
					DialogHelper.showTost(getActivity(), "暂无数据");
				} else {
					if (pageIndex.equals("1")) {
						if (dataLists.size() > 0) {
							dataLists.clear();
						}
					}
					dataLists.addAll(list);
					// The flags are rebuilt for every row shown, so they stay index-aligned with
					// dataLists after a later page is appended.
					mAdapter.updatechecklist(dataLists);
					mAdapter.notifyDataSetChanged();

				}
			} else {
				DialogHelper.showTost(getActivity(), "暂无数据");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
