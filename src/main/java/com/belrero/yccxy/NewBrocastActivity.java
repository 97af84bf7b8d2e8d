/*
 * Plays a live radio stream and shows a chat for the programme now on air. On start it asks
 * PlayService for its play state and runs two background fetches: the stream address, which then
 * starts playback, and the day's programme list, which goes to PlayService and feeds
 * showcurrentradio. showcurrentradio picks the current programme into oldradio and starts
 * LoadMessageService with the last message id stored in AppConfigDAL. Broadcasts of type
 * updatechat then read messages from the local BrocastChatDAL into chatlist, which backs the chat
 * adapter. The send button posts through insertRadioInterconnect, and a pull-down on the list
 * pages back through older local messages. The shared state is oldradio, fromid and chatlist.
 */
package com.belrero.yccxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.adapter.BrocastChatAdapter;
import com.belrero.yccxy.adapter.BrocastHistoryAdapter;
import com.belrero.yccxy.adapter.BrocastListAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.Constants;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.common.LoadMessageService;
import com.belrero.yccxy.model.BrocastChatMDL;
import com.belrero.yccxy.model.RadioHistoryMDL;
import com.belrero.yccxy.model.RadioListMDL;
import com.belrero.yccxy.model.RadioPathMDL;
import com.belrero.yccxy.play.PlayService;
import com.belrero.yccxy.sqlserver.AppConfigDAL;
import com.belrero.yccxy.sqlserver.BrocastChatDAL;
import com.belrero.yccxy.utils.DateUtil;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.BrocastService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Receiver callbacks, click handlers and the AsyncTask pre and post steps all run on the main
 * thread, so they share these fields without locking. The doInBackground methods touch only their
 * params, and one task's programid field.
 */
public class NewBrocastActivity extends BaseActivity {

	RelativeLayout topLayout = null;

	/**
	 * 正在播放的音频名称
	 */
	TextView tvbrocasttitle = null;
	RelativeLayout rlplaybrocast = null;
	ImageButton ibmainplay = null;
	ProgressBar pbloadplay = null;

	TextView tvDjinfo = null;
	TextView tvmemo = null;

	/**
	 * 对话列表
	 */
	PullToRefreshListView lvchat = null;

	EditText etcontent = null;
	Button btnsend = null;

	BrocastListAdapter brocastlistadapter = null;
	/**
	 * Filled in place by fetchRadioItemByWeekNo and never reassigned, because the list popup's
	 * adapter and its click handler hold this same instance.
	 */
	List<RadioListMDL> radiolist = new ArrayList<RadioListMDL>();

	ListView lvpoplist = null;
	PopupWindow popradiolist = null;
	PopupWindow popradiohistory = null;

	ListView lvradiohislist = null;
	/**
	 * Refilled in place by fetchItemHistoryByID; the history popup's adapter and its click handler
	 * index into this instance by position.
	 */
	List<RadioHistoryMDL> radiohistory = new ArrayList<RadioHistoryMDL>();
	BrocastHistoryAdapter bhistory = null;

	/**
	 * First entry of the stream address result; showcurrentradio does nothing while this is null.
	 */
	RadioPathMDL radiopathmdl = null;

	/**
	 * True during the load started by init, so the programme list result calls showcurrentradio
	 * with no dialog. showradiolist sets it false so a reload opens the list popup instead.
	 */
	private boolean firstload = false;

	Date date = new Date();

	/**
	 * Day of week as text, with Date.getDay's Sunday value 0 mapped to "7", so Monday to Sunday
	 * give "1" to "7".
	 */
	String weekno = "";

	/**
	 * 当前的电台
	 */
	RadioListMDL currradio = null;
	/**
	 * Programme whose chat is loaded and to which messages are sent. Set from currradio when null,
	 * and moved to currradio again only while canforum is false.
	 */
	RadioListMDL oldradio = null;

	BrocastChatDAL brocastchatdal = null;
	AppConfigDAL appconfigdal = null;
	/**
	 * Chat rows for oldradio, shared with chatadapter. Older pages are inserted at index 0 and new
	 * rows are appended; contains checks skip rows already present.
	 */
	List<BrocastChatMDL> chatlist = new ArrayList<BrocastChatMDL>();

	BrocastChatAdapter chatadapter = null;

	/**
	 * The first updatechat broadcast loads a page that starts after the stored id; later ones load
	 * only rows after the last shown message.
	 */
	boolean isfirstload = true;
	boolean canforum = true;
	// 最后一条记录索引值
	String fromid = "";
	/**
	 * Msgid of the oldest loaded message, used as the cursor when paging back.
	 */
	String loadoldfromid = "";
	// 请求数据条数
	String pagesize = "20";

	/**
	 * 当前播放的历史录音名称
	 */
	String currplayhistory = "";

	/**
	 * Set in onCreate after init, so only the later click and task callbacks use it.
	 */
	InputMethodManager imm = null;

	// listview 刷新事件
	PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		// Runs only when oldradio is set and the list is not empty. It asks the local store for a
		// page before the first (oldest) row in "noauto" mode and inserts each row at index 0 in
		// turn. As a result, the last row of datas ends up first in the list.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshView.setRefreshing();
			if (oldradio != null) {
				if (chatlist != null && chatlist.size() > 0) {
					loadoldfromid = chatlist.get(0).getMsgid();

					List<BrocastChatMDL> datas = brocastchatdal.Select(
							oldradio.getProgramid(), loadoldfromid, pagesize,
							"noauto");
					if (datas != null && datas.size() > 0) {
						loadoldfromid = datas.get(0).getMsgid();
						for (BrocastChatMDL brocastChatMDL : datas) {
							if (!chatlist.contains(brocastChatMDL)) {
								chatlist.add(0, brocastChatMDL);
							}
						}
					}
					chatadapter.notifyDataSetChanged();
				}
			}
			// Reached on every path, so the refresh indicator stops even when nothing was loaded.
			refreshView.onRefreshComplete();
		}

		// Left empty because init limits the list to pull-down mode.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int startingPageIndex) {

		}
	};

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnsend) {
				// Sending needs a logged-in user, non-empty text and a chosen programme, otherwise
				// a toast or field error is shown.
				if (CurrApplication.getInstance().isLogin) {
					if ("".equals(etcontent.getText().toString())) {
						etcontent.setError("内容不能为空");
					} else {
						// 调用方法发送信息
						if (oldradio != null) {
							// 获取当前的配置信息
							fromid = appconfigdal.select(oldradio
									.getProgramid());
							if (fromid == null || "".equals(fromid)) {
								fromid = "0";
							}
							new insertRadioInterconnect()
									.execute(CurrApplication.getInstance()
											.getLoginUser().getUserid(),
											oldradio.getProgramid(), etcontent
													.getText().toString(),
											fromid);
						} else {
							DialogHelper.showTost(NewBrocastActivity.this,
									"获取节目信息异常，请稍后再试.");
						}
					}
				} else {
					DialogHelper.showTost(NewBrocastActivity.this, "请先登录");
				}
			} else if (v.getId() == R.id.ibmainplay) {
				// The tag holds the drawable id now shown. The play icon means paused, so the
				// click resumes and switches to the pause icon; otherwise it pauses and switches
				// back.
				if (((ImageButton) v).getTag().equals(R.drawable.yctmainplay)) {
					((ImageButton) v).setTag(R.drawable.yctmainpause);
					((ImageButton) v).setImageResource(R.drawable.yctmainpause);
					Intent intent = new Intent(NewBrocastActivity.this,
							PlayService.class);
					intent.putExtra("MSG", Constants.RESUME_MSG);
					startService(intent);
				} else {
					((ImageButton) v).setTag(R.drawable.yctmainplay);
					((ImageButton) v).setImageResource(R.drawable.yctmainplay);
					Intent intent = new Intent(NewBrocastActivity.this,
							PlayService.class);
					intent.putExtra("MSG", Constants.PAUSE_MSG);
					startService(intent);
				}
			}

		}
	};

	private BroadcastReceiver brocastreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Handles the action registered in init; the "type" extra picks the case.
			if ("com.belrero.brocast.action".equals(action)) {
				String type = intent.getStringExtra("type");

				if ("updatechat".equals(type)) {
					// 加载聊天信息
					if (oldradio != null) {
						// 获取当前的配置信息
						fromid = appconfigdal.select(oldradio.getProgramid());
						if (fromid == null || "".equals(fromid)) {
							fromid = "0";
						}
						// Initial load: the query starts one past the stored id, so stored "57"
						// asks for "58". Long.parseLong needs fromid to be numeric. Afterwards the
						// list scrolls to its last row.
						if (isfirstload) {
							// 获取最新加载的索引
							loadoldfromid = fromid;
							Log.i("isfirstload", "" + loadoldfromid);
							isfirstload = false;
							List<BrocastChatMDL> datas = brocastchatdal.Select(
									oldradio.getProgramid(), (Long.parseLong(loadoldfromid) + 1)
											+ "", pagesize, "noauto");
							if (datas != null && datas.size() > 0) {
								loadoldfromid = datas.get(0).getMsgid();
								for (BrocastChatMDL brocastChatMDL : datas) {
									if (!chatlist.contains(brocastChatMDL)) {
										chatlist.add(0, brocastChatMDL);
									}
								}
								chatadapter.notifyDataSetChanged();
								if (chatlist != null && chatlist.size() > 0) {
									lvchat.getlistView().setSelection(
											chatlist.size() - 1);
								}
							}
							showcurrentradio();
						} else {
							// 获取增加的信息，需要判断是否去重
							String loadid = "0";
							if (chatlist != null && chatlist.size() > 0) {
								loadid = chatlist.get(chatlist.size() - 1)
										.getMsgid();
							}
							List<BrocastChatMDL> datas = brocastchatdal.Select(
									oldradio.getProgramid(), loadid, pagesize,
									"autoload");
							if (datas != null && datas.size() > 0) {

								for (BrocastChatMDL brocastChatMDL : datas) {
									if (!chatlist.contains(brocastChatMDL)) {
										chatlist.add(brocastChatMDL);
									}
								}
								chatadapter.notifyDataSetChanged();
								if (chatlist != null && chatlist.size() > 0) {
									lvchat.getlistView().setSelection(
											chatlist.size() - 1);
								}
							}
							// Re-evaluated after each load, so a programme change on the hour is
							// picked up here.
							showcurrentradio();
						}
					} else {
						// With no programme chosen yet, this only picks the current one and loads
						// no chat.
						currradio = DateUtil.getcurrentRadio(radiolist);
						if (oldradio == null) {
							oldradio = currradio;
						}
					}

				} else if ("playing".equals(type)) {
					// Playback has started: the spinner is replaced by an enabled button with the
					// pause icon.
					pbloadplay.setVisibility(View.GONE);
					ibmainplay.setVisibility(View.VISIBLE);
					ibmainplay.setEnabled(true);
					ibmainplay.setImageResource(R.drawable.yctmainpause);
					ibmainplay.setTag(R.drawable.yctmainpause);

					// When a history recording was picked, its name is appended to the title after
					// a tab.
					if (!"".equals(currplayhistory)) {
						String title = tvbrocasttitle.getText().toString();
						tvbrocasttitle.setText(title + "\t" + currplayhistory);
					}
				} else if ("changestatus".equals(type)) {
					String status = intent.getStringExtra("status");
					pbloadplay.setVisibility(View.GONE);
					ibmainplay.setVisibility(View.VISIBLE);

					// A status of "play" shows the pause icon; any other value shows the play
					// icon.
					if ("play".equals(status)) {
						ibmainplay.setEnabled(true);
						ibmainplay.setImageResource(R.drawable.yctmainpause);
						ibmainplay.setTag(R.drawable.yctmainpause);
					} else {
						ibmainplay.setEnabled(true);
						ibmainplay.setImageResource(R.drawable.yctmainplay);
						ibmainplay.setTag(R.drawable.yctmainplay);
					}
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.newbrocastlayout);
		super.onCreate(savedInstanceState);

		setCenterText("听广播");
		setRightBtn("", R.drawable.brocastrightbg);

		// Runs after super.onCreate so the views exist for findViewById.
		init();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void init() {
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		rlplaybrocast = (RelativeLayout) findViewById(R.id.rlplaybrocast);
		tvbrocasttitle = (TextView) findViewById(R.id.tvbrocasttitle);
		ibmainplay = (ImageButton) findViewById(R.id.ibmainplay);
		pbloadplay = (ProgressBar) findViewById(R.id.pbloadplay);

		tvDjinfo = (TextView) findViewById(R.id.tvDjinfo);
		tvmemo = (TextView) findViewById(R.id.tvmemo);
		lvchat = (PullToRefreshListView) findViewById(R.id.lvchat);
		lvchat.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		etcontent = (EditText) findViewById(R.id.etcontent);
		btnsend = (Button) findViewById(R.id.btnsend);

		// The play button stays disabled until fetchRadioAddress has a stream URL.
		ibmainplay.setImageResource(R.drawable.yctmainpause);
		ibmainplay.setTag(R.drawable.yctmainpause);
		ibmainplay.setEnabled(false);

		appconfigdal = new AppConfigDAL(this);
		brocastchatdal = new BrocastChatDAL(this);
		chatadapter = new BrocastChatAdapter(this, chatlist);
		lvchat.setAdapter(chatadapter);

		lvchat.setOnRefreshListener(listener2);

		firstload = true;

		weekno = date.getDay() + "";
		if ("0".equals(weekno)) {
			weekno = "7";
		}

		// Asks PlayService to report its current play state for this screen.
		Intent changstatu = new Intent(NewBrocastActivity.this,
				PlayService.class);
		changstatu.putExtra("MSG", Constants.SHOWBROCASTPLAYSTATU);
		startService(changstatu);

		// The two fetches may finish in either order; showcurrentradio has no effect until
		// radiopathmdl is set.
		new fetchRadioAddress().execute();
		// 通过星期
		new fetchRadioItemByWeekNo().execute(weekno);

		// Unregistered in onDestroy, where a failure to unregister is caught and only logged.
		IntentFilter intentfilter = new IntentFilter("com.belrero.brocast.action");
		registerReceiver(brocastreceiver, intentfilter);

		btnsend.setOnClickListener(onclick);
		ibmainplay.setOnClickListener(onclick);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(brocastreceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void rightbtnevent() {
		// Hides the keyboard before the programme list popup covers the screen.
		imm.hideSoftInputFromWindow(etcontent.getWindowToken(), 0);
		showradiolist();

	}

	/**
	 * Built once by showHistoryPopupWindow and reused after that. Clicking a recording sends its
	 * URL to PlayService and records its name, which the "playing" broadcast appends to the title.
	 */
	private PopupWindow createMenuPopupWindowhistory() {
		PopupWindow window = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(
				R.layout.brocastpophistory, null);
		window.setContentView(view);

		lvradiohislist = (ListView) view.findViewById(R.id.lvbpophistorylist);
		bhistory = new BrocastHistoryAdapter(this, radiohistory);
		lvradiohislist.setAdapter(bhistory);

		lvradiohislist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewBrocastActivity.this,
						PlayService.class);
				intent.putExtra("MSG", Constants.PLAY_BROCASTHISTORY);
				intent.putExtra("type", "brocasthistory");
				intent.putExtra("path", radiohistory.get(position).getRecordurl());
				startService(intent);
				// 获取名称
				currplayhistory = radiohistory.get(position).getName();
			}
		});

		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));

		return window;
	}

	/**
	 * Built once by showPopupWindow. Clicking a programme fetches its history only when historynum
	 * parses to a positive number, so "0" does nothing.
	 */
	private PopupWindow createMenuPopupWindow() {
		PopupWindow window = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.brocastpoplist,
				null);

		window.setContentView(view);
		lvpoplist = (ListView) view.findViewById(R.id.lvbpoplist);
		brocastlistadapter = new BrocastListAdapter(this, radiolist);
		lvpoplist.setAdapter(brocastlistadapter);

		lvpoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String subsiez = radiolist.get(position).getHistorynum();
				if (Integer.parseInt(subsiez) > 0) {
					// 获取历史节目
					showradioHistorylist(radiolist.get(position).getProgramid());
				}
			}
		});

		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	/**
	 * Only the first returned address is used; it starts playback through PlayService and enables
	 * the play button.
	 */
	class fetchRadioAddress extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在初始化...", NewBrocastActivity.this,
					false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<RadioPathMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<RadioPathMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						radiopathmdl = datas.get(0);
						if (radiopathmdl != null) {
							// 获取到服务地址后，开始播放
							// 播放服务
							Intent intent = new Intent(NewBrocastActivity.this,
									PlayService.class);
							intent.putExtra("MSG", Constants.PLAY_BROCAST);
							intent.putExtra("type", "brocast");
							intent.putExtra("path", radiopathmdl.getUrl());
							startService(intent);
							ibmainplay.setEnabled(true);
						}

					}
				} else {
					DialogHelper.showTost(NewBrocastActivity.this, "没有数据");
				}
			} else {
				DialogHelper
						.showTost(NewBrocastActivity.this, "网络不给力！");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject result = new BrocastService(NewBrocastActivity.this)
					.fetchRadioAddress();

			return result;
		}
	}

	/**
	 * Loads the programme list for the given weekday. A progress dialog shows only when firstload
	 * is false. A non-empty result replaces radiolist and is also sent to PlayService with
	 * SHOWCURRBROCAST.
	 */
	class fetchRadioItemByWeekNo extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			if (!firstload) {
				DialogHelper.showCustomerDialog("正在加载节目列表",
						NewBrocastActivity.this, false, true);
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (!firstload) {
				DialogHelper.closecusProgressDialog();
			}
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<RadioListMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<RadioListMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						radiolist.clear();
						radiolist.addAll(datas);
						if (!firstload) {
							showPopupWindow();
						} else {
							showcurrentradio();
						}

						// 给服务赋值
						Intent intent = new Intent(NewBrocastActivity.this,
								PlayService.class);
						intent.putExtra("MSG", Constants.SHOWCURRBROCAST);
						intent.putExtra("type", "brocast");
						intent.putExtra("brocastlist",
								(Serializable) datas);
						startService(intent);
					} else {
						DialogHelper.showTost(NewBrocastActivity.this, "暂无节目列表");
					}
				} else {
					DialogHelper.showTost(NewBrocastActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper
						.showTost(NewBrocastActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String weekno = params[0];

			JSONObject result = new BrocastService(NewBrocastActivity.this)
					.fetchRadioItemsByID(weekno);

			return result;
		}
	}

	/**
	 * When oldradio is null, adopts the current programme; if its canforum is not "12801", sending
	 * is disabled with a toast. While canforum is false, oldradio follows currradio and sending is
	 * re-enabled once a programme's canforum is "12801". Finally it restarts LoadMessageService in
	 * "noset" mode and refreshes the labels.
	 */
	private void showcurrentradio() {

		if (radiopathmdl != null && radiolist != null) {
			currradio = DateUtil.getcurrentRadio(radiolist);
			// 当前电台不为空
			if (oldradio == null && currradio != null) {
				oldradio = currradio;

				if (!("12801".equals(oldradio.getCanforum()))) {
					canforum = false;
					// 不允许和主播发信息
					btnsend.setEnabled(false);
					Toast.makeText(NewBrocastActivity.this, "当前节目不可以互动",
							1000).show();
				}
			}
			if (!canforum && currradio != null) {
				oldradio = currradio;
				if (!("12801".equals(oldradio.getCanforum()))) {
					canforum = false;
					btnsend.setEnabled(false);
				} else {
					canforum = true;
					btnsend.setEnabled(true);
				}
			}

			if (currradio != null) {
				// 根据programid获取本地的fromid，不存在则为0
				fromid = appconfigdal.select(oldradio.getProgramid());
				if (fromid == null || "".equals(fromid)) {
					fromid = "0";
				}
				// 这里需后台开启服务，加载最新信息
				Intent updateservice = new Intent(this,
						LoadMessageService.class);
				updateservice.putExtra("fromid", fromid);
				updateservice.putExtra("programid", oldradio.getProgramid());
				updateservice.putExtra("isload", "noset");
				startService(updateservice);

				rlplaybrocast.setVisibility(View.VISIBLE);
				String title = currradio.getName() + "\t"
						+ currradio.getStartend();
				// Labels change only when the computed title differs from the shown one. The title
				// itself is kept while a history recording name is set.
				if (!tvbrocasttitle.getText().toString().equals(title)) {
					if ("".equals(currplayhistory)) {
						tvbrocasttitle.setText(currradio.getName() + "\t"
								+ currradio.getStartend());
					}
					tvDjinfo.setText("主持人：" + currradio.getDjinfo());
					tvmemo.setText("节目介绍:" + currradio.getMemo());
				}
			}
		}
	}

	/**
	 * On success it closes the programme list even when the history is empty, then fills
	 * radiohistory and shows the history popup.
	 */
	class fetchItemHistoryByID extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载节目历史列表",
					NewBrocastActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					closepopradio();
					List<RadioHistoryMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<RadioHistoryMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						radiohistory.clear();
						radiohistory.addAll(datas);
						showHistoryPopupWindow();
					} else {
						DialogHelper.showTost(NewBrocastActivity.this, "暂无节目历史列表");
					}
				} else {
					DialogHelper.showTost(NewBrocastActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper
						.showTost(NewBrocastActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String id = params[0];

			JSONObject result = new BrocastService(NewBrocastActivity.this)
					.fetchItemHistoryByID(id);

			return result;
		}
	}

	/**
	 * Uses the cached list when present. Otherwise it recomputes weekno, in case the day has
	 * changed, and reloads with firstload false so the result opens the popup.
	 */
	private void showradiolist() {
		if (radiolist != null && radiolist.size() > 0) {
			showPopupWindow();
		} else {
			// 从新加载
			if (weekno != null && !"".equals(weekno)) {
				firstload = false;
				weekno = date.getDay() + "";
				if ("0".equals(weekno)) {
					weekno = "7";
				}
				new fetchRadioItemByWeekNo().execute(weekno);
			}
		}
	}

	private void showradioHistorylist(String id) {
		new fetchItemHistoryByID().execute(id);
	}

	/**
	 * Created on first use and then reused, shown below the title bar.
	 */
	private void showPopupWindow() {
		if (popradiolist == null) {
			popradiolist = createMenuPopupWindow();
		}
		popradiolist.showAsDropDown(topLayout);
	}

	private void showHistoryPopupWindow() {
		if (popradiohistory == null) {
			popradiohistory = createMenuPopupWindowhistory();
		}

		popradiohistory.showAsDropDown(topLayout);
	}

	private void closepopradio() {
		if (popradiolist != null && popradiolist.isShowing()) {
			popradiolist.dismiss();
		}
	}

	private void closepopradiohistory() {
		if (popradiohistory != null && popradiohistory.isShowing()) {
			popradiohistory.dismiss();
		}
	}

	/**
	 * Parameters are userid, programid, text and fromid, in that order. LoadMessageService is
	 * started in "noload" mode before posting and in "load" mode afterwards.
	 */
	class insertRadioInterconnect extends
			AsyncTask<String, Void, JSONObject> {
		/**
		 * Set in doInBackground from params[1] and read in onPostExecute, which runs later. It
		 * therefore names the programme the message went to even if oldradio has changed since.
		 */
		String programid;

		@Override
		protected void onPreExecute() {
			Intent updateservice = new Intent(NewBrocastActivity.this,
					LoadMessageService.class);
			updateservice.putExtra("fromid", fromid);
			updateservice.putExtra("programid", oldradio.getProgramid());
			updateservice.putExtra("isload", "noload");
			startService(updateservice);

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					// 插入聊天信息
					List<BrocastChatMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<BrocastChatMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						// On success the input is cleared and the keyboard hidden before the
						// returned rows are stored.
						etcontent.setText("");
						imm.hideSoftInputFromWindow(etcontent.getWindowToken(),
								0);

						for (int i = 0; i < datas.size(); i++) {
							BrocastChatMDL chatmdl = datas.get(i);
							// Only the last returned row's msgid is stored as the newest id; with
							// three rows, the row at i == 2 is stored.
							if (i == datas.size() - 1) {
								// 只视最后一条数据为最新
								appconfigdal.insert(chatmdl.getProgramid(),
										chatmdl.getMsgid());
							}
							// Each returned row is saved to the local store, and rows not yet in
							// chatlist are appended.
							brocastchatdal.Insert(chatmdl);
							for (BrocastChatMDL brocastChatMDL : datas) {
								if (!chatlist.contains(brocastChatMDL)) {
									chatlist.add( brocastChatMDL);
								}
							}
							chatadapter.notifyDataSetChanged();
							if (chatlist != null && chatlist.size() > 0) {
								lvchat.getlistView().setSelection(
										chatlist.size() - 1);
							}
						}
					}
					DialogHelper.showTost(NewBrocastActivity.this, "发送成功");
				}
			} else {
				DialogHelper
						.showTost(NewBrocastActivity.this, "网络不给力，发送失败！");
			}

			// 重新加载发布的信息，for the programme the message was sent to
			fromid = appconfigdal.select(programid);
			if (fromid == null || "".equals(fromid)) {
				fromid = "0";
			}
			// 这里需后台开启服务，加载最新信息
			Intent updateservice = new Intent(NewBrocastActivity.this,
					LoadMessageService.class);
			updateservice.putExtra("fromid", fromid);
			updateservice.putExtra("programid", programid);
			updateservice.putExtra("isload", "load");
			startService(updateservice);
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = params[0];
			programid = params[1];
			String content = params[2];
			// This local variable hides the fromid field of the activity.
			String fromid = params[3];
			JSONObject result = new BrocastService(NewBrocastActivity.this)
					.insertRadioInterconnect(userid, programid, content, fromid);
			return result;
		}
	}
}
