/*
 * Runs as a background service that polls for push messages and shows them in the notification
 * bar. Each start command copies user and device details from the intent's extras into fields, and
 * the first one starts a thread. Each round, that thread registers the device with PushWebService
 * and, if the status check passes, fetches messages and turns the first one into a notification.
 * The thread and writeNotification share the mssage field: the loop stores the message before
 * calling writeNotification, which reads the message's event type and ids to choose the target
 * activity and its extras. Between rounds the thread sleeps for sleepTime milliseconds.
 */
package com.belrero.yccxy.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belrero.yccxy.ConstructActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.TrafficDetailsActivity;
import com.belrero.yccxy.model.MessageMDL;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.PushWebService;

import java.util.List;

import org.json.JSONObject;

/**
 * 后台服务：循环注册设备并拉取推送消息，写入通知栏
 * 
 */
public class PushService extends Service {

	/**
	 * Static, so the value outlives any one service instance; each start command with an intent
	 * overwrites it.
	 */
	private static String userid = "";
	private String appname;
	private String appversion;
	private String deviceuid = "";
	private String devicemodel;
	private String deviceversion;
	private String eventId;
	private String url;
	private String pushenable = "true";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// With a null intent there are no extras to read, so the fields and any running thread
			// are left as they are.
			return START_STICKY_COMPATIBILITY;
		}
		userid = intent.getStringExtra("userid");
		appname = intent.getStringExtra("appname");
		appversion = intent.getStringExtra("appversion");
		deviceuid = intent.getStringExtra("deviceuid");
		devicemodel = intent.getStringExtra("devicemodel");
		deviceversion = intent.getStringExtra("deviceversion");
		// getStringExtra returns null for a missing extra, so an intent without "pushenable"
		// replaces the "true" default with null.
		pushenable = intent.getStringExtra("pushenable");

		// The first start command launches the polling thread; later ones only update the fields it
		// reads. The loop ends only when an exception escapes to the outer catch.
		if (poller != null && poller.isAlive())
			return super.onStartCommand(intent, flags, startId);
		poller = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						PushWebService regws = new PushWebService();
						JSONObject regresult = regws.androidRegister(userid, appname,
								appversion, deviceuid, devicemodel,
								deviceversion, pushenable);
						// If registration fails, fetching is skipped for this round, and the loop
						// still sleeps and tries again.
						if (JsonUtil.GetJsonStatu(regresult)) {
							PushWebService msgws = new PushWebService();
							JSONObject msgresult = msgws.fetchPushMsg(deviceuid,
									userid);
							if (JsonUtil.GetJsonStatu(msgresult)) {
								List<MessageMDL> listitem = JsonUtil
										.fromJson(
												msgresult,
												new TypeToken<List<MessageMDL>>() {
												}.getType());

								// Only the first message of each fetch is shown; any others in the
								// list are dropped.
								if (listitem.size() > 0) {
									mssage = listitem.get(0);
									writeNotification("yccxy",
											mssage.getMESSAGE(), "10");
								}
							}
						}
						try {
							// A sleepTime of 0 becomes 60000 ms; the default 30000 gives one round
							// about every 30 seconds plus the time the calls take.
							if (sleepTime == 0)
								sleepTime = 60000;
							Thread.sleep(sleepTime);
						} catch (Exception e) {
							// If the sleep is interrupted, this second sleep waits 60000 ms; if
							// that one is interrupted too, the exception reaches the outer catch
							// and the loop ends.
							Thread.sleep(60000);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		poller.start();
		return super.onStartCommand(intent, flags, startId);
	}

	Thread poller;
	MessageMDL mssage = null;
	/**
	 * Public and read at the end of every round, so a change takes effect at the next sleep.
	 */
	public int sleepTime = 30000;

	/**
	 * 添加通知栏信息
	 * 
	 * @param title
	 *            标题
	 * @param body
	 *            信息
	 * @param eventId
	 */
	public void writeNotification(String title, String body, String eventId) {
		try {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(ns);
			int icon = R.drawable.ico114;
			CharSequence tickerText = body;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;
			Context context = getApplicationContext();
			CharSequence contentTitle = getResources().getString(
					R.string.app_name);
			CharSequence contentText = body;
			Intent notificationIntent = new Intent();
			// Event type "1" opens traffic details and "2" opens the construct screen; any other
			// type leaves the intent with no target class.
			if (mssage.getEVENTTYPE().equals("1")) {
				notificationIntent.setClass(this, TrafficDetailsActivity.class);
			} else if (mssage.getEVENTTYPE().equals("2")) {
				notificationIntent.setClass(this, ConstructActivity.class);
			}
			
			notificationIntent.putExtra("flag", "gb");
			notificationIntent.putExtra("oid", mssage.getOID());
			notificationIntent.putExtra("eventtype", mssage.getEVENTTYPE());
			// FLAG_UPDATE_CURRENT puts this message's extras into the existing PendingIntent, which
			// extras alone do not tell apart.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
			// The fixed id 1 makes each new message replace the notification already shown.
			mNotificationManager.notify(1, notification);
		} catch (Exception E) {
			// Errors are logged here, not thrown, so the caller's polling loop keeps running.
			Log.e("写入通知栏信息异常", E.getMessage());
		}
	}

}
