/*
 * Drives the splash, intro pages, news list, news detail and traffic-report screens against the
 * per-test server from ServerCase. Navigation is observed through the intents the shadowed
 * activities record, and timed steps are forced by advancing the main looper's clock. The helper
 * next reads those intents, and login marks a user as logged in without any request. The tests
 * expect fixed counts and ids from the server's tables, such as 8 news on the first page and user
 * id "1" for the saved account.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.NewsMDL;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.utils.SharedPreferencesUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartAndNewsTest extends ServerCase {

	/**
	 * getNextStartedActivity hands out each recorded intent once, oldest first, so null means
	 * nothing more was started since the last call.
	 */
	private static Intent next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Builds a User holding only userid and name through Gson and flips isLogin directly; no
	 * username is set, unlike TrafficEventsTest.login.
	 */
	static void login(String userid) {
		CurrApplication app = CurrApplication.getInstance();
		app.setUser(new Gson().fromJson("{\"userid\":\"" + userid + "\",\"name\":\"老司机\"}", User.class));
		app.isLogin = true;
	}

	@Test
	public void firstRunShowsTheBeginPagesThenTheMainScreenLaterRunsGoStraightThere() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A non-null splashmdl means the splash's data has arrived; until then the timed start may
		// not even be scheduled.
		await(() -> splash.splashmdl != null);
		// Before the main looper's clock moves, no next screen may have been started.
		assertNull(next(splash));
		// Advancing the looper's clock by 2 s runs the delayed start; on a first run it goes to
		// the intro pages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(BeginActivity.class.getName(), next(splash).getComponent().getClassName());

		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		// Five intro pages; the second child of the last page is the button that leaves them.
		assertEquals(5, begin.vpager.getAdapter().getCount());
		((ViewGroup) begin.views.get(4)).getChildAt(1).performClick();
		assertEquals(TheNewMainActivity.class.getName(), next(begin).getComponent().getClassName());
		// Leaving the intro pages clears the first-run flag, which is why the next splash in this
		// test skips them.
		assertFalse(SharedPreferencesUtil.getIsfirst(ctx));

		// Same flow as above, but with the flag now false the delayed start opens the main screen
		// directly.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> again.splashmdl != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(TheNewMainActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashWaitOpensNoNextScreen() throws Exception {
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		await(() -> c.get().splashmdl != null);
		// Back is pressed and the activity destroyed before the 2 s wait ends; idling past the
		// wait must then start nothing.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(next(c.get()));
	}

	@Test
	public void splashLogsInAgainAndItsPictureOpensTheEvent() throws Exception {
		// Gives the launch row an event id; clicking the splash picture must pass it on as the
		// "id" extra.
		server.db.table("launch").getJSONObject(0).put("carclubnewid", "3");
		// Stored credentials with an MD5-hashed password let the splash log in by itself; the
		// await below waits for both the splash data and the login.
		RuntimeEnvironment.getApplication().getSharedPreferences("longinvalue", 0).edit()
				.putString("username", "driver@example.com").putString("password", MD5Helper.GetMD5("123456")).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> splash.splashmdl != null && CurrApplication.getInstance().isLogin);
		assertEquals("1", CurrApplication.getInstance().getLoginUser().getUserid());
		splash.findViewById(R.id.rlclick).performClick();
		Intent event = next(splash);
		assertEquals(NewDetailsActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("3", event.getStringExtra("id"));
		// After the picture click, a further 3 s of looper time must open no second screen, so the
		// timed start does not also fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(next(splash));
	}

	@Test
	public void withTheServerDownTheSplashSaysSoAndGoesOn() throws Exception {
		// Stopped before the splash is built, so its first request already fails.
		server.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> "网络不给力！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(BeginActivity.class.getName(), next(splash).getComponent().getClassName());
		// Listens again on port 0, as startServer does, before teardown stops the server.
		server.listen(0);
	}

	@Test
	public void newsListPagesAndShowsHotItemsSpecialsAndDetails() throws Exception {
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		Other_Fragment f = (Other_Fragment) other.getSupportFragmentManager().findFragmentById(R.id.other);
		// The first page and the two special rows load separately, so the test waits for both.
		await(() -> f.list.size() > 0 && f.rlspecial.getChildCount() == 2);
		assertEquals(8, f.list.size());
		assertEquals(2, f.adlist.size());
		assertTrue(f.views.size() >= 2);
		f.loadmore.performClick();
		// The clock is advanced 600 ms before waiting, so that load-more work posted with a delay
		// on the main looper can run. The second page adds 2 items, taking the list from 8 to 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> f.list.size() == 10);

		f.rlspecial.getChildAt(0).findViewById(R.id.rlclick).performClick();
		Intent special = next(other);
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("31", special.getStringExtra("specialid"));

		// List positions are shifted by a header row: position 1 is list index 0. Positions 0 and
		// size + 1 (here 11) are the header and footer rows and must open nothing.
		f.lvContent.performItemClick(null, 1, 0);
		Intent detail = next(other);
		assertEquals(OtherDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(f.list.get(0).getNewsid(), ((NewsMDL) detail.getSerializableExtra("newsmdl")).getNewsid());
		f.lvContent.performItemClick(null, 0, 0);
		f.lvContent.performItemClick(null, f.list.size() + 1, 0);
		assertNull(next(other));
	}

	/**
	 * Null while the row's image view has no drawable yet; any drawable it does have is treated as
	 * a BitmapDrawable.
	 */
	static Bitmap picture(View row) {
		Drawable d = ((BelreroImageView) row.findViewById(R.id.uivAdvertise)).getImageView().getDrawable();
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	@Test
	public void aRecycledNewsRowShowsItsOwnPicture() throws Exception {
		// Points news 3 at a picture file on the server, so that its row has a picture to load.
		server.db.first("news", "newsid", "3").put("picurl", "/files/ad/news1.png");
		Other_Fragment f = (Other_Fragment) Robolectric.buildActivity(OtherActivity.class).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.other);
		await(() -> f.list.size() > 1);
		// Two rows built without recycling: row for position 0 and fresh for position 1.
		View row = f.adapter.getView(0, null, f.lvContent), fresh = f.adapter.getView(1, null, f.lvContent);
		await(() -> picture(row) != null && picture(fresh) != null);
		// Reuses row as the convert view for position 1. The wait below passes only when the
		// recycled row ends up holding the very same Bitmap object as fresh, so a late load for
		// position 0 must not remain on it.
		f.adapter.getView(1, row, f.lvContent);
		await(() -> picture(row) == picture(fresh));
	}

	@Test
	public void newsListStoppedWhileLoadingLoadsWhenShownAgain() throws Exception {
		ActivityController<OtherActivity> c = Robolectric.buildActivity(OtherActivity.class);
		synchronized (server.db) { // the server answers only after the screen has stopped
			c.setup().pause().stop();
		}
		Other_Fragment f = (Other_Fragment) c.get().getSupportFragmentManager().findFragmentById(R.id.other);
		// Built and stopped inside the lock, so the first load answers only while the screen is
		// stopped. Coming back must still fill the first page of 8.
		c.restart().start().resume();
		await(() -> f.list.size() == 8);
	}

	@Test
	public void newsDetailShowsItsForumCountAndTakesAPostFromALoggedInUser() throws Exception {
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		Other_Fragment f = (Other_Fragment) other.getSupportFragmentManager().findFragmentById(R.id.other);
		await(() -> f.list.size() > 0);
		NewsMDL first = f.list.get(0);
		OtherDetailsActivity d = Robolectric.buildActivity(OtherDetailsActivity.class,
				new Intent().putExtra("newsmdl", first)).setup().get();
		// Counts this item's news-scoped forum posts on the server; the detail label must show
		// "跟帖", a tab, then that count.
		int before = server.db.where("forums", "scope", "news", "newsid", first.getNewsid()).length();
		assertEquals("跟帖\t" + before, ((TextView) d.findViewById(R.id.tvfllow)).getText().toString());
		// The web view must have loaded the item's own url.
		assertEquals(first.getUrl(), shadowOf(d.webview).getLastLoadedUrl());

		// Without a logged-in user, sending opens the login screen instead of posting.
		d.findViewById(R.id.btnsend).performClick();
		assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());

		login("1");
		((EditText) d.findViewById(R.id.etcontent)).setText("前方施工请慢行");
		d.findViewById(R.id.btnsend).performClick();
		// After login the same button posts, and the server's count for this item grows by exactly
		// one.
		await(() -> server.db.where("forums", "scope", "news", "newsid", first.getNewsid()).length() == before + 1);

		d.findViewById(R.id.tvfllow).performClick();
		Intent forum = next(d);
		assertEquals(FollowForumActivity.class.getName(), forum.getComponent().getClassName());
		assertEquals("news", forum.getStringExtra("type"));
	}

	@Test
	public void newsDetailBackStepsBackThroughThePageAndOtherKeysKeepTheScreen() throws Exception {
		// The item is built from JSON with only newsid and url, so no list or server data is
		// involved.
		OtherDetailsActivity d = Robolectric.buildActivity(OtherDetailsActivity.class, new Intent()
				.putExtra("newsmdl", new Gson().fromJson("{\"newsid\":\"2\",\"url\":\"http://news/n2.html\"}", NewsMDL.class))).setup().get();
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		// A volume key press and release must leave the screen open.
		assertFalse(d.isFinishing());
		shadowOf(d.webview).pushEntryToHistory("http://news/n2.html");
		shadowOf(d.webview).pushEntryToHistory("http://news/n2-more.html");
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With two history entries, back performs exactly one goBack on the web view and keeps the
		// activity.
		assertEquals(1, shadowOf(d.webview).getGoBackInvocations());
		assertFalse(d.isFinishing());
	}

	@Test
	public void trafficReportsListAndASentReportShowsUp() throws Exception {
		ActivityController<TrafficReportActivity> c = Robolectric.buildActivity(TrafficReportActivity.class).setup();
		TrafficReportActivity a = c.get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lvPullList)).getlistView();
		// Ten report rows arrive from the server before the add button is tried.
		await(() -> TrafficEventsTest.rows(lv).getCount() == 10);
		a.findViewById(R.id.btnBaseHome).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		login("1");
		a.findViewById(R.id.btnBaseHome).performClick();
		assertEquals(RoadStatusActivity.class.getName(), next(a).getComponent().getClassName());
		// Built separately, since next() only yields the intent and not the activity.
		RoadStatusActivity form = Robolectric.buildActivity(RoadStatusActivity.class).setup().get();
		form.findViewById(R.id.btnroad2).performClick();
		((EditText) form.findViewById(R.id.etroadstatus)).setText("黄埔大道往东车多缓行");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.12);
		fix.setLongitude(113.33);
		// Sets a last-known GPS fix at the shadowed location manager before sending, so the form
		// has a location to submit.
		shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		form.findViewById(R.id.btnsend).performClick();
		await(() -> "报料成功".equals(ShadowToast.getTextOfLatestToast()));

		// Pausing and resuming reloads the list, and the new report must appear as the first row.
		c.pause().resume();
		await(() -> "黄埔大道往东车多缓行".equals(TrafficEventsTest.text(TrafficEventsTest.rows(lv).getView(0, null, lv), R.id.tvreportdesc)));
	}

	/**
	 * A local wrapper, since the static imports above do not include JUnit's assertNull.
	 */
	private static void assertNull(Object o) {
		org.junit.Assert.assertNull(o);
	}
}
