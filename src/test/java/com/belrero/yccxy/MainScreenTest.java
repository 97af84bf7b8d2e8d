/*
 * Robolectric tests that drive the main screen and the screens it leads to against the test server
 * inherited from ServerCase. Each test seeds or edits rows in server.db, builds an activity,
 * advances the main looper so posted work runs, and then checks views, started activities,
 * dialogs, toasts, services, notifications and stored preferences. The helper text reads a view's
 * text, started pops the next started activity, and openMain is the shared way in for main-screen
 * tests. Work that depends on the network is awaited rather than given a fixed time.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.common.PushService;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The main screen, its side menus, login and register, the report form and the ad page. */
public class MainScreenTest extends ServerCase {

	/**
	 * Casts the view to TextView, so the id must name a TextView or a subclass such as EditText.
	 * The text is turned into a plain String so that assertEquals compares contents.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each call consumes one intent from the shadow's queue of started activities. It returns null
	 * when nothing was started. Otherwise it returns the component's short class name with
	 * everything up to the last dot removed, because the regex is greedy: ".LoginActivity" and
	 * "com.belrero.yccxy.LoginActivity" both become "LoginActivity".
	 */
	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
	}

	/** Opens the main screen and lets its delayed loads (labels, ad, message poll, version check) run. */
	/** The main screen after its 1 s start. A polled message takes the ad's place, so ad tests clear the messages. */
	TheNewMainActivity openMain() {
		// setup runs the lifecycle through to a visible, resumed screen, so its delayed tasks are
		// already posted before the clock is moved.
		TheNewMainActivity a = Robolectric.buildActivity(TheNewMainActivity.class).setup().get();
		// Advancing 1100 ms rather than exactly 1000 ms lets tasks due at the one-second mark run.
		// The network loads they start can finish later, which is why the tests follow this with
		// await.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return a;
	}

	@Test
	public void mainScreenShowsLabelsAndTheAdAndItsButtonsOpenTheirScreens() throws Exception {
		// With the messages table empty the poll has nothing to show, so the ad panel stays
		// visible for the checks below.
		server.db.delete("messages");
		TheNewMainActivity a = openMain();
		// Waits for both conditions because the labels and the ad arrive through separate delayed
		// loads.
		await(() -> "听广播".equals(text(a, R.id.tvbrocast)) && a.findViewById(R.id.rlshowad).getVisibility() == View.VISIBLE);
		assertEquals("车友会", text(a, R.id.tvclub));
		assertEquals("U-Link", text(a, R.id.tvother));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvtrans).getVisibility());

		// The ad tap opens LoadAdActivity with the ad page URL on the local server's port and from
		// set to "mainad". The last test shows that this value makes the page simply finish on
		// back.
		a.findViewById(R.id.lladvertise).performClick();
		Intent ad = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + server.port() + "/files/ad/main1.html", ad.getStringExtra("url"));
		assertEquals("mainad", ad.getStringExtra("from"));
		// The delete button hides the whole ad panel, not only its image.
		a.findViewById(R.id.btndel).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.rlshowad).getVisibility());

		// buttons and screens are parallel arrays, so index i of one must match index i of the
		// other. Because started pops one intent per click, each button is checked on its own.
		int[] buttons = {R.id.btnmusic2218, R.id.btnclub, R.id.btnbrocast2218, R.id.btntrans, R.id.btncarsercice, R.id.btnother2218};
		String[] screens = {"CarDriveActivity", "NewClubActivity", "NewBrocastActivity", "SeeTrafficActivity", "NewIllegalActivity", "ULinkActivity"};
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], started(a));
		}
	}

	@Test
	public void anAdLinkedToAClubEventOpensTheEvent() throws Exception {
		// Giving the first ad a carclubnewid changes its tap from the web page to the club event
		// detail with that id.
		server.db.first("ads", "adid", "1").put("carclubnewid", "1");
		server.db.delete("messages");
		TheNewMainActivity a = openMain();
		await(() -> a.findViewById(R.id.rlshowad).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.lladvertise).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		// The type extra tells the detail screen that it was opened from the main screen's ad.
		assertEquals("frommainsp", next.getStringExtra("type"));
	}

	@Test
	public void aNewMessageIsSpokenAndAnOldOneOnlyShown() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With firsttime false this poll is not the first of the launch. Storing playid 1 means
		// the seeded message with id 2 counts as new, so it is spoken.
		SharedPreferencesUtil.setfirsttime(app, false);
		SharedPreferencesUtil.setplayid(app, "1");
		// Removing this module's ads leaves the slot to the message panel.
		server.db.delete("ads", "moduleid", "12901");
		TheNewMainActivity a = openMain();
		String spoken = "媒体推送插播：华南快速干线北行沙河段发生追尾事故，占用一条车道，请绕行广园快速路。";
		await(() -> spoken.equals(text(a, R.id.tvmain)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlplaying).getVisibility());
		// The poll records the id of the message it showed, so a later poll treats that message as
		// old.
		assertEquals("2", SharedPreferencesUtil.getplayid(app));
		ImageButton play = a.findViewById(R.id.btnplay);
		// The play button's tag holds the drawable it shows. Pause here means speech is running.
		assertEquals(R.drawable.yctmainpause, play.getTag());
		// The speech stand-in ends after 200 ms a character; then the button offers play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200L * spoken.length()));
		assertEquals(R.drawable.yctmainplay, play.getTag());
	}

	@Test
	public void theFirstPollOfALaunchShowsTheMessageSilently() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// firsttime true marks the first poll after a launch. The message is shown and its id
		// recorded, but it is not spoken, and the flag is cleared.
		SharedPreferencesUtil.setfirsttime(app, true);
		TheNewMainActivity a = openMain();
		await(() -> text(a, R.id.tvmain).startsWith("媒体推送插播：华南快速干线"));
		assertEquals("2", SharedPreferencesUtil.getplayid(app));
		assertFalse(SharedPreferencesUtil.getfirsttime(app));
		// Thirty seconds is longer than the speech would take. The button still shows pause,
		// because no speech was started whose end could switch it back to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(R.drawable.yctmainpause, a.findViewById(R.id.btnplay).getTag());
	}

	@Test
	public void aNewerVersionIsOfferedAndBackAsksBeforeLeaving() throws Exception {
		// Raising the server's android versioncode to 2 makes the startup check find a newer
		// version. The download link is what the positive button must open.
		server.db.first("versions", "os", "android").put("versioncode", "2").put("downloadlink", "http://example.com/yccxy-2.apk");
		TheNewMainActivity a = openMain();
		// The offer depends on a network check, so the test waits for the dialog rather than
		// idling for a fixed time.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本，是否下载？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work start the download view before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://example.com/yccxy-2.apk", download.getData().toString());

		// Only ACTION_DOWN is dispatched, and that alone raises the quit prompt.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出\"羊城出行易\"？", shadowOf(quit).getMessage().toString());
		// The negative button must close the prompt and keep the activity alive.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void thePlayButtonDrivesThePlayer() throws Exception {
		// Starting from autoplay "playing" makes the first tap a pause request.
		CurrApplication.getInstance().setAutoplay("playing");
		TheNewMainActivity a = openMain();
		ImageButton play = a.findViewById(R.id.btnplay);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
		play.performClick();
		// The first tap sends MSG 1 and records "myself". The second tap sends MSG 3 and restores
		// "playing". RadioTest shows that PlayService pauses on 1 and resumes on 3.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("MSG", -1));
		assertEquals("myself", CurrApplication.getInstance().getAutoplay());
		play.performClick();
		assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("MSG", -1));
		assertEquals("playing", CurrApplication.getInstance().getAutoplay());
		assertEquals(R.drawable.yctmainpause, play.getTag());
	}

	@Test
	public void loggedOutTheLeftMenuSendsMemberRowsToLogin() throws Exception {
		TheNewMainActivity a = openMain();
		// Tapping btnBack shows the left menu, whose rows are checked next.
		a.findViewById(R.id.btnBack).performClick();
		assertEquals("立即登录", text(a, R.id.tvloginname));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvregister).getVisibility());
		// While logged out, each member row sends the user to LoginActivity instead of its own
		// page.
		for (int id : new int[] {R.id.rlmyclub, R.id.rlmymusic, R.id.lllogin, R.id.rlmenuclick}) {
			a.findViewById(id).performClick();
			assertEquals("LoginActivity", started(a));
		}
		a.findViewById(R.id.tvregister).performClick();
		assertEquals("RegisterActivity", started(a));
		// These rows need no login and open their own screens. pages and screens are parallel
		// arrays.
		int[] pages = {R.id.btnfankui, R.id.btntuijian, R.id.btnabout, R.id.btnhelp, R.id.rlmypublic};
		String[] screens = {"FeedbackActivity", "RecommandActivity", "AboutusActivity", "HelpActivity", "PublicServiceActivity"};
		for (int i = 0; i < pages.length; i++) {
			a.findViewById(pages[i]).performClick();
			assertEquals(screens[i], started(a));
		}
	}

	@Test
	public void loggedInTheLeftMenuShowsTheUserAndOpensTheirPages() throws Exception {
		// The session is set before the screen is built, so the menu shows the user's name from
		// creation.
		ULinkClubTest.login();
		TheNewMainActivity a = openMain();
		assertEquals("老司机", text(a, R.id.tvloginname));
		assertEquals(View.GONE, a.findViewById(R.id.tvregister).getVisibility());
		// Logged in, the account row and the menu header both open NewUserInfoActivity.
		int[] rows = {R.id.rlmyclub, R.id.rlmymusic, R.id.lllogin, R.id.rlmenuclick};
		String[] screens = {"MyJoinActivity", "ULinkFavoriteActivity", "NewUserInfoActivity", "NewUserInfoActivity"};
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i], started(a));
		}
	}

	@Test
	public void theMainScreenRegistersForPushAndTheSeededMessageIsNotified() throws Exception {
		ULinkClubTest.login();
		// A fixed device id lets the push registration row be found by deviceuid afterwards.
		CurrApplication.getInstance().deviceID = "dev-push-1";
		openMain();
		Intent push;
		// Pops started services until it reaches the PushService intent, which is then reused so
		// the controller gets the same extras. If no such intent exists, getNextStartedService
		// returns null and the loop throws NullPointerException.
		while (!PushService.class.getName().equals(
				(push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName()));
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, push).create();
		// A 200 sleepTime shortens the push poll interval so notifications arrive within the
		// await.
		service.get().sleepTime = 200;
		// The snapshot of threads taken before the start lets the threads started by this service
		// be isolated by set difference.
		Set<Thread> before = running(PushService.class);
		// Two start commands in a row must still leave exactly one poll thread, which is checked
		// below.
		service.startCommand(0, 1).startCommand(0, 2);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).getAllNotifications().size() > 0);
		Set<Thread> polls = running(PushService.class);
		polls.removeAll(before);
		assertEquals(1, polls.size());
		JSONObject device = server.db.first("push_devices", "deviceuid", "dev-push-1");
		assertEquals(CurrApplication.getInstance().getLoginUser().getUserid(), device.getString("userid"));
		// appname, appversion and pushenable are joined so that one assertion checks the
		// registration row.
		assertEquals("yccxy 1.0 1", device.getString("appname") + " " + device.getString("appversion") + " "
				+ device.getString("pushenable"));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("内环路东濠涌高架交通管制，请提前绕行", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent opens the traffic detail with the message's OID as the
		// oid extra.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TrafficDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("oid"));

		// A new row with an empty deviceuid is picked up by the running poll, and its notification
		// is expected at index 0.
		server.db.insert("push_msgs", "msgid", new JSONObject().put("OID", "1002").put("EVENTTYPE", "1")
				.put("MESSAGE", "广园快速路车多缓慢").put("deviceuid", ""));
		await(() -> "广园快速路车多缓慢".equals(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		assertEquals("1002", shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("oid"));
	}

	@Test
	public void theMessagePollEndsWithTheMainScreen() throws Exception {
		// The snapshot of threads taken before the build lets the message poll be found as the one
		// new thread.
		Set<Thread> before = running(TheNewMainActivity.class);
		ActivityController<TheNewMainActivity> c = Robolectric.buildActivity(TheNewMainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Set<Thread> poll = new HashSet<Thread>();
		// Adds any running threads, drops those that existed before, and stops once exactly one
		// new thread is left in poll.
		await(() -> {
			poll.addAll(running(TheNewMainActivity.class));
			poll.removeAll(before);
			return poll.size() == 1;
		});
		// Taking the activity through pause, stop and destroy must end the poll thread within 5 s.
		c.pause().stop().destroy();
		poll.iterator().next().join(5000);
		assertFalse(poll.iterator().next().isAlive());
	}

	@Test
	public void loginStoresTheLoginAndOpensTheMainScreen() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clicking with an empty form sets an error on the email field.
		a.findViewById(R.id.btnlogin).performClick();
		assertEquals("请输入注册时的邮箱", ((EditText) a.findViewById(R.id.etlogin_email)).getError().toString());
		((EditText) a.findViewById(R.id.etlogin_email)).setText("driver@example.com");
		((EditText) a.findViewById(R.id.etlogin_pass)).setText("654321");
		a.findViewById(R.id.btnlogin).performClick();
		// A wrong password produces a toast and leaves isLogin false.
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(CurrApplication.getInstance().isLogin);

		((EditText) a.findViewById(R.id.etlogin_pass)).setText("123456");
		a.findViewById(R.id.btnlogin).performClick();
		// A successful login finishes the login screen after starting the main screen.
		await(() -> a.isFinishing());
		assertEquals("TheNewMainActivity", started(a));
		assertTrue(CurrApplication.getInstance().isLogin);
		assertEquals("1", CurrApplication.getInstance().getLoginUser().getUserid());
		SharedPreferences pre = a.getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
		assertEquals("driver@example.com", pre.getString("username", ""));
		// The saved password is the MD5 hash of the entered one, compared through the same helper.
		assertEquals(MD5Helper.GetMD5("123456"), pre.getString("password", ""));

		a.findViewById(R.id.tvforgetpwd).performClick();
		assertEquals("ForgetPassActivity", started(a));
	}

	@Test
	public void registerChecksTheFormThenLogsTheNewUserIn() throws Exception {
		// Each click checks one rule, in order: email format, then password form, then that both
		// passwords match. The error lands on the field that failed, and fixing it exposes the
		// next rule.
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText email = a.findViewById(R.id.etreg_email), pass = a.findViewById(R.id.etreg_pass),
				again = a.findViewById(R.id.passwordagain);
		// An address with no top-level domain is rejected as an email.
		email.setText("new.driver@example");
		a.findViewById(R.id.btnregister).performClick();
		assertEquals("请输入合法的邮箱", email.getError().toString());
		email.setText("new.driver@example.com");
		// "abc" has fewer than 6 characters, so the password rule fails.
		pass.setText("abc");
		a.findViewById(R.id.btnregister).performClick();
		assertEquals("6-20个字母或数字", pass.getError().toString());
		pass.setText("abc123");
		again.setText("abc124");
		a.findViewById(R.id.btnregister).performClick();
		assertEquals("两次输入的密码不一致", again.getError().toString());
		again.setText("abc123");
		a.findViewById(R.id.btnregister).performClick();
		// Registering also logs the new user in and opens their profile screen.
		await(() -> a.isFinishing());
		assertEquals("NewUserInfoActivity", started(a));
		assertTrue(CurrApplication.getInstance().isLogin);
		assertEquals("new.driver@example.com", CurrApplication.getInstance().getLoginUser().getEmail());
		assertEquals(MD5Helper.GetMD5("abc123"), a.getSharedPreferences("longinvalue", Context.MODE_PRIVATE).getString("password", ""));
		// The server's user row and the session must agree on the new userid.
		JSONObject stored = server.db.first("users", "username", "new.driver@example.com");
		assertEquals(CurrApplication.getInstance().getLoginUser().getUserid(), stored.getString("userid"));
	}

	@Test
	public void aLoggedInUserSendsARoadReportWithTheFix() throws Exception {
		TheNewMainActivity a = openMain();
		// btnHome opens the report form. Sending while logged out goes to LoginActivity before any
		// report is made.
		a.findViewById(R.id.btnHome).performClick();
		a.findViewById(R.id.btnsend).performClick();
		assertEquals("LoginActivity", started(a));

		ULinkClubTest.login();
		// Tapping the help image hides it.
		a.findViewById(R.id.ivshowhelp).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.ivshowhelp).getVisibility());
		// btnroad2 selects the report type that is checked below as eventtype.
		a.findViewById(R.id.btnroad2).performClick();
		((EditText) a.findViewById(R.id.etroadstatus)).setText("机场高速北行往白云方向车多缓慢");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.1612);
		fix.setLongitude(113.3235);
		fix.setTime(System.currentTimeMillis());
		// The GPS last known location supplies the report's latitude and longitude, as the asserts
		// show.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		a.findViewById(R.id.btnsend).performClick();
		await(() -> "报料成功".equals(ShadowToast.getTextOfLatestToast()));
		// User 1's newest report is the last of their rows.
		JSONArray mine = server.db.where("reports", "userid", "1");
		JSONObject report = mine.getJSONObject(mine.length() - 1);
		assertEquals("机场高速北行往白云方向车多缓慢", report.getString("sdesc"));
		assertEquals("11713", report.getString("eventtype"));
		assertEquals("23.1612", report.getString("latitude"));
		assertEquals("113.3235", report.getString("longitude"));
		assertEquals("driver@example.com", report.getString("nickyname"));
		assertEquals("", text(a, R.id.etroadstatus));
	}

	@Test
	public void theAdPageShowsTheAdAndFromTheSplashGoesOnToTheMainScreen() throws Exception {
		String url = "http://127.0.0.1:" + server.port() + "/files/ad/main1.html";
		// from="fromsp" marks the ad page as opened from the splash, so leaving it must continue
		// to the main screen.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoadAdActivity.class).putExtra("url", url).putExtra("from", "fromsp");
		LoadAdActivity a = Robolectric.buildActivity(LoadAdActivity.class, in).setup().get();
		android.webkit.WebView wv = a.findViewById(R.id.wvdetail);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		// Two history entries give the WebView somewhere to go back to.
		shadowOf(wv).pushEntryToHistory(url);
		shadowOf(wv).pushEntryToHistory(url + "#more");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A down/up pair steps back once inside the page, and the page stays open. The next key
		// down, with no earlier entry left, leaves the page and starts the main screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("TheNewMainActivity", started(a));
		assertTrue(a.isFinishing());

		// The same intent is reused with from set to "mainad". Now the back button only finishes
		// the page and starts nothing.
		in.putExtra("from", "mainad");
		LoadAdActivity b = Robolectric.buildActivity(LoadAdActivity.class, in).setup().get();
		b.findViewById(R.id.btnBaseBack).performClick();
		assertNull(started(b));
		assertTrue(b.isFinishing());
	}
}
