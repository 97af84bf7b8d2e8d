/*
 * Background service that polls for new broadcast chat messages every sleepTime milliseconds on
 * its own thread. onStartCommand supplies the starting message id, the program id and whether to
 * load; the loop fetches messages after fromid, inserts each one, advances fromid to the last
 * message's id and saves it with programid. Every pass, loaded or not, ends by sending
 * BROCAST_ACTION with type "updatechat". The loop exits once onDestroy clears thread and
 * interrupts it.
 */
package com.belrero.yccxy.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.belrero.yccxy.model.BrocastChatMDL;
import com.belrero.yccxy.sqlserver.AppConfigDAL;
import com.belrero.yccxy.sqlserver.BrocastChatDAL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.BrocastService;

import java.util.List;

import org.json.JSONObject;

/**
 * 用于轮询更新广播信息.
 * 
 */
public class LoadMessageService extends Service {
	volatile String fromid = "";
	/**
	 * Passed as the msgnum argument of each fetch.
	 */
	String msgnum = "50";
	volatile String programid = "";
	/**
	 * Pause between passes, in milliseconds: 10000 means one pass every ten seconds.
	 */
	public int sleepTime = 10000;
	/**
	 * volatile because onStartCommand writes it on the main thread while the poll thread reads it.
	 */
	private volatile boolean loading = true;
	private volatile Thread thread;

	AppConfigDAL appconfigdal = null;
	BrocastChatDAL brocastchatdal = null;
	String isenableload = "";

	/**
	 * Polls on its own thread until onDestroy clears thread.
	 */
	Runnable runable = new Runnable() {

		@Override
		public void run() {
			// The loop keeps running only while thread still points to this thread; onDestroy sets
			// it to null.
			while (thread == Thread.currentThread()) {
				// Fetches only when loading is on and fromid, msgnum and programid are all
				// non-empty; until onStartCommand sets fromid and programid, each pass only
				// broadcasts and sleeps.
				if (loading && !"".equals(fromid) && !"".equals(msgnum)
						&& !"".equals(programid)) {
					JSONObject json = new BrocastService(
							getApplicationContext())
							.fetchRadioInterconnectsFromID(fromid, msgnum,
									programid);
					// 获取更新广播信息成功
					if (json != null && JUtil.GetJsonStatu(json)) {
						List<BrocastChatMDL> datas = JUtil
								.fromJson(
										json,
										new TypeToken<List<BrocastChatMDL>>() {
										}.getType());
						if (datas != null && datas.size() > 0) {
							for (int i = 0; i < datas.size(); i++) {
								BrocastChatMDL chatmdl = datas.get(i);
								// 最后一条记录，更新数据库中的最后一条记录
								if (i == datas.size() - 1) {
									fromid = chatmdl.getMsgid();
									appconfigdal.insert(programid,
											chatmdl.getMsgid());
								}
								brocastchatdal.Insert(chatmdl);
							}
						}
					}
				}

				try {
					Intent intent = new Intent(Constants.BROCAST_ACTION);
					intent.putExtra("type", "updatechat");
					getApplication().sendBroadcast(intent);
					// Checks again so the thread does not sleep after onDestroy has cleared
					// thread.
					if (thread == Thread.currentThread())
						Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		appconfigdal = new AppConfigDAL(getApplicationContext());
		brocastchatdal = new BrocastChatDAL(getApplicationContext());
		thread = new Thread(runable);
		thread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// These values replace the previous ones on every start.
			fromid = intent.getStringExtra("fromid");
			programid = intent.getStringExtra("programid");
			isenableload = intent.getStringExtra("isload");
			// Any value other than "load" or "noload" leaves loading unchanged.
			if ("load".equals(isenableload))
				loading = true;
			else if ("noload".equals(isenableload)) {
				loading = false;
			}
			return super.onStartCommand(intent, flags, startId);
		}
		// Reached when the system restarts the service without an intent.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Thread poll = thread;
		// thread is cleared before the interrupt, so the woken loop finds the condition false and
		// exits instead of sleeping again.
		thread = null;
		poll.interrupt();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
