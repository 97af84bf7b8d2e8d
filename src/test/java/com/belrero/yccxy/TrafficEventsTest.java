/*
 * Tests the traffic-info, my-reports, my-events, favourites, construction, voice-broadcast and
 * car-friend-report screens against the per-test server from ServerCase. The helpers fetch a list
 * view's data adapter (rows), read a row's text, host a bare fragment in a plain FragmentActivity
 * (hosted) and find a tab's fragment. In the pull-to-refresh lists, item clicks use ListView
 * positions that include one header row, while rows() indexes start at the first data row. That is
 * why clicks pass 1 + n for data row n. Row counts and texts are those in the server's tables.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.fragment.CarFriendsReportFragment;
import com.belrero.yccxy.fragment.TrafficBroadcastFragment;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.utils.JsonUtil;
import com.belrero.yccxy.webservices.UserEventService;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

public class TrafficEventsTest extends ServerCase {

	/**
	 * Unlike StartAndNewsTest.login, this also sets the username, which the report, favourite and
	 * event screens pass to the server.
	 */
	static void login() {
		CurrApplication app = CurrApplication.getInstance();
		app.isLogin = true;
		app.setUser(new Gson().fromJson("{\"userid\":\"1\",\"name\":\"老司机\"}", User.class));
		app.setUsername("driver@example.com");
	}

	/** The list's own adapter (without the pull-to-refresh header and footer rows). */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// When header or footer views are added, ListView wraps the adapter in a
		// HeaderViewListAdapter; unwrapping makes getView(0) the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static ListView hosted(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow makes the fragment's view exist on return, so the pull-to-refresh list can be
		// looked up at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return ((PullToRefreshListView) f.getView().findViewById(R.id.prlvbase)).getlistView();
	}

	@Test
	public void trafficInfoListsMessagesThenPlansAndATapExpandsOneRow() throws Exception {
		TrafficInfoActivity a = Robolectric.buildActivity(TrafficInfoActivity.class).setup().get();
		await(() -> a.myList.size() > 0);
		// Ten traffic messages are followed by 4 plans, so index 10 is the first plan.
		assertEquals(10 + 4, a.myList.size());
		ListView lv = a.lvPullList.getlistView();
		View first = rows(lv).getView(0, null, lv);
		// The title image is checked as visible on the first message row.
		assertEquals(View.VISIBLE, first.findViewById(R.id.imgTitle).getVisibility());
		assertEquals("【畅通路段】南沙港快速往南沙方向行车畅顺。", text(first, R.id.tvtrafficcontent));
		View plan = rows(lv).getView(10, null, lv);
		assertEquals("管线迁改", text(plan, R.id.tveventtittle));

		// Position 1 + 10 is data row 10, the first plan; the tap sets its isShow to "1" and shows
		// its expanded text.
		lv.performItemClick(null, 1 + 10, 0);
		assertEquals("1", a.myList.get(10).get("isShow"));
		assertEquals(View.VISIBLE, rows(lv).getView(10, null, lv).findViewById(R.id.tvtrafficcontent1).getVisibility());
		// Tapping row 2 collapses row 10 again, so at most one row is open at a time.
		lv.performItemClick(null, 1 + 2, 0);
		assertEquals("0", a.myList.get(10).get("isShow"));
		assertEquals("1", a.myList.get(2).get("isShow"));
	}

	@Test
	public void myReportsShowWhatThisUserUploaded() throws Exception {
		login();
		// Uploads a report straight through UserEventService and checks the JSON status before the
		// screen is opened.
		assertTrue(JsonUtil.GetJsonStatu(new UserEventService(RuntimeEnvironment.getApplication()).commitEvent(
				"driver@example.com", "11709", "环市路友谊商店门口车辆抛锚", "", "113.2950", "23.1420", "13800138000",
				"环市东路", "", "1")));
		MyReportActivity a = Robolectric.buildActivity(MyReportActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lvPullList)).getlistView();
		await(() -> rows(lv).getCount() > 0);
		// Four rows, with the report just sent first.
		assertEquals(4, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("环市路友谊商店门口车辆抛锚", text(row, R.id.tvreportdesc));
		assertEquals("driver@example.com", text(row, R.id.tvreportname));
		// A report without a photo hides the photo view.
		assertEquals(View.GONE, row.findViewById(R.id.ivreportphoto).getVisibility());
		// The type icon is identified by the drawable resource it was created from.
		assertEquals(R.drawable.imgroad7, shadowOf(((ImageView) row.findViewById(R.id.ivreporttype)).getDrawable())
				.getCreatedFromResId());
		View withPhoto = rows(lv).getView(2, null, lv);
		assertEquals("机场高速新市收费站出城方向排队约一公里", text(withPhoto, R.id.tvreportdesc));
		assertEquals(View.VISIBLE, withPhoto.findViewById(R.id.ivreportphoto).getVisibility());
	}

	@Test
	public void myEventsFillTheirRowsAndAFailedReloadEmptiesThem() throws Exception {
		login();
		ActivityController<MyEventActivity> c = Robolectric.buildActivity(MyEventActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.myevent_list_lv);
		await(() -> lv.getAdapter().getCount() > 0);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("北环高速沙贝往广氮方向畅通", text(row, R.id.myevent_content_tv));
		// The row splits the event time into a date and a clock time.
		assertEquals("2026-12-16", text(row, R.id.myevent_timeup_tv));
		assertEquals("12:03", text(row, R.id.myevent_timedown_tv));
		assertEquals("北环高速沙贝", text(row, R.id.myevent_reply_tv));

		server.stop(); // back on the screen, a reload that gets no answer empties the rows shown
		c.pause().resume();
		await(() -> lv.getAdapter().getCount() == 0);
		// Laying the list out makes its child count reflect the now-empty adapter.
		lv.layout(0, 0, 480, 800);
		assertEquals(0, lv.getChildCount());
	}

	@Test
	public void favouritesOpenTheirDetailsWhereAFavouriteIsStoredOnce() throws Exception {
		login();
		// The screen reads the account from the "username" extra.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class).putExtra("username",
				"driver@example.com");
		MyFavoriteActivity fav = Robolectric.buildActivity(MyFavoriteActivity.class, in).setup().get();
		ListView lv = (ListView) fav.findViewById(R.id.lvfavorite);
		await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("天河路石牌桥段地铁施工围蔽", text(lv.getAdapter().getView(0, null, lv), R.id.firsttitle));

		// This list has no header, so position 0 is the first favourite. The two favourites are of
		// different kinds and open different screens.
		lv.performItemClick(null, 0, 0);
		Intent construct = shadowOf(fav).getNextStartedActivity();
		assertEquals(ConstructActivity.class.getName(), construct.getComponent().getClassName());
		lv.performItemClick(null, 1, 0);
		Intent details = shadowOf(fav).getNextStartedActivity();
		assertEquals(TrafficDetailsActivity.class.getName(), details.getComponent().getClassName());

		// Opens the details screen from the captured intent, so it gets the same extras the
		// favourites list sent.
		TrafficDetailsActivity d = Robolectric.buildActivity(TrafficDetailsActivity.class, details).setup().get();
		assertEquals("内环路东濠涌高架交通管制", ((TextView) d.findViewById(R.id.tvtrafficdetailtitle)).getText().toString());
		assertEquals("2026-12-16 07:50:00", ((TextView) d.findViewById(R.id.tvdetailstime)).getText().toString());
		// The home button opens a pop-up whose save button is tried next.
		d.findViewById(R.id.btnBaseHome).performClick();
		assertTrue(d.pop.isShowing());
		d.pop.getContentView().findViewById(R.id.btnshouc).performClick();
		// Saving a favourite that is already stored must produce this toast rather than a second
		// row.
		await(() -> "已收藏过该事件".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pushedConstructionIsFetchedAndSavedAsFavourite() throws Exception {
		login();
		// Flag "gb" with oid and eventtype makes the screen fetch this event from the server
		// before showing it.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ConstructActivity.class).putExtra("flag", "gb")
				.putExtra("oid", "2002").putExtra("eventtype", "2");
		ConstructActivity c = Robolectric.buildActivity(ConstructActivity.class, in).setup().get();
		TextView title = (TextView) c.findViewById(R.id.tv1124_1);
		await(() -> title.getText().length() > 0);
		assertEquals("海印桥夜间封闭检修", title.getText().toString());
		c.findViewById(R.id.tv1109_save).performClick();
		await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving stores a server favourite keyed by event id, event type and username.
		assertNotNull(server.db.first("favorites", "eventid", "2002", "eventtype", "2", "username", "driver@example.com"));
	}

	@Test
	public void broadcastTapSpeaksMarksReadAndTapAgainStops() throws Exception {
		TrafficBroadcastFragment f = new TrafficBroadcastFragment();
		ListView lv = hosted(f);
		await(() -> rows(lv).getCount() == 10);
		View row = rows(lv).getView(1, null, lv);
		assertEquals("番禺大道市桥段货车侧翻，现场正在清理。", text(row, R.id.row_title));
		// The indicator is visible on row 1 before the tap.
		assertEquals(View.VISIBLE, row.findViewById(R.id.row_indicator).getVisibility());

		// Position 1 + 1 is data row 1. Tapping it starts playback: progress shown, sound icon
		// gone, indicator made invisible.
		lv.performItemClick(null, 1 + 1, 0);
		row = rows(lv).getView(1, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.row_sound).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.row_indicator).getVisibility());
		// The row's id is added to the string set "id" in the application's preferences.
		Set<String> read = CurrApplication.getInstance().spf.getStringSet("id", null);
		assertTrue(read.contains("13"));

		// A second tap on the same row stops playback and hides the progress bar.
		lv.performItemClick(null, 1 + 1, 0);
		assertEquals(View.GONE, rows(lv).getView(1, null, lv).findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void broadcastPageTwoAddsRowsThatCanBePlayedToTheEnd() throws Exception {
		TrafficBroadcastFragment f = new TrafficBroadcastFragment();
		ListView lv = hosted(f);
		await(() -> rows(lv).getCount() == 10);
		// The footer click loads page two, which adds 4 rows to the 10.
		f.getView().findViewById(R.id.lib_ptr_foot).performClick();
		await(() -> rows(lv).getCount() == 14);
		assertEquals("内环路人民路高架往东风路方向车多缓慢，请提前绕行。", text(rows(lv).getView(13, null, lv), R.id.row_title));

		lv.performItemClick(null, 1 + 13, 0);
		assertEquals(View.VISIBLE, rows(lv).getView(13, null, lv).findViewById(R.id.progressBar1).getVisibility());
		// Thirty seconds of main looper time let playback of the last row run to its end. The
		// progress bar is then hidden and id "1" is marked as read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(View.GONE, rows(lv).getView(13, null, lv).findViewById(R.id.progressBar1).getVisibility());
		assertTrue(CurrApplication.getInstance().spf.getStringSet("id", null).contains("1"));
	}

	@Test
	public void trafficHubHasTheVoiceBroadcastTab() throws Exception {
		SeeTrafficActivity hub = Robolectric.buildActivity(SeeTrafficActivity.class).setup().get();
		// The indicator's first child holds the tab views; the last one is the tab under test.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.indicator)).getChildAt(0);
		TextView tab = (TextView) tabs.getChildAt(tabs.getChildCount() - 1);
		assertEquals("语音广播", tab.getText().toString());
		tab.performClick();
		// The tab's fragment and its view may appear only after the looper runs, so the test waits
		// for both.
		await(() -> tabFragment(hub, TrafficBroadcastFragment.class) != null
				&& tabFragment(hub, TrafficBroadcastFragment.class).getView() != null);
		ListView lv = ((PullToRefreshListView) tabFragment(hub, TrafficBroadcastFragment.class).getView()
				.findViewById(R.id.prlvbase)).getlistView();
		await(() -> rows(lv).getCount() == 10);
	}

	@Test
	public void clubHasTheCarFriendReportsTab() throws Exception {
		NewClubActivity club = Robolectric.buildActivity(NewClubActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) club.findViewById(R.id.indicator)).getChildAt(0);
		TextView tab = (TextView) tabs.getChildAt(tabs.getChildCount() - 1);
		assertEquals("车友报料", tab.getText().toString());
		tab.performClick();
		await(() -> tabFragment(club, CarFriendsReportFragment.class) != null
				&& tabFragment(club, CarFriendsReportFragment.class).getView() != null);
		ListView lv = ((PullToRefreshListView) tabFragment(club, CarFriendsReportFragment.class).getView()
				.findViewById(R.id.prlvbase)).getlistView();
		await(() -> rows(lv).getCount() == 10);
	}

	static Fragment tabFragment(FragmentActivity a, Class<?> cls) {
		// Returns the first fragment of the given class among the activity's own fragment
		// manager's fragments, or null if there is none.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f)) return f;
		return null;
	}

	@Test
	public void carFriendReportsPageUpWithoutSkippingAndOutlastAFailedRefresh() throws Exception {
		CarFriendsReportFragment f = new CarFriendsReportFragment();
		ListView lv = hosted(f);
		await(() -> rows(lv).getCount() == 10);
		assertEquals("科学大道开创大道口交警查酒驾", text(rows(lv).getView(0, null, lv), R.id.tvreportdesc));
		f.getView().findViewById(R.id.lib_ptr_foot).performClick();
		// Page two adds 3 rows, giving 13, with no rows skipped or repeated at the join.
		await(() -> rows(lv).getCount() == 13);
		assertEquals("内环路广州大道北出口两车追尾，占用一条车道，后方车辆缓行",
				text(rows(lv).getView(12, null, lv), R.id.tvreportdesc));
		assertEquals(View.VISIBLE, rows(lv).getView(12, null, lv).findViewById(R.id.ivreportphoto).getVisibility());

		server.stop(); // a pull-down refresh that gets no answer leaves the rows shown
		View pull = f.getView().findViewById(R.id.prlvbase), head = f.getView().findViewById(R.id.lib_ptr_head);
		// The list is scrolled to its top and laid out again with its current bounds, so the pull
		// starts from the top row.
		lv.setSelection(0); // back at the top of the list, the user pulls it down
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		pullDown(pull);
		// The header shows as soon as the gesture ends; the refresh's failure must hide it again.
		assertEquals(View.VISIBLE, head.getVisibility());
		await(() -> head.getVisibility() == View.GONE);
		// The failed refresh keeps all 13 rows.
		assertEquals(13, rows(lv).getCount());
	}

}
