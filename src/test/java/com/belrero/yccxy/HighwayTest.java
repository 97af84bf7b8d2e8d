/*
 * Robolectric tests that drive the app's highway screens against the inherited test `server` and
 * check what ends up in views, dialogs, toasts and rendered pixels. Most screen tests start in
 * `locateAt`, which plants a GPS fix. `nearbyList` then builds the hub activity, opens the
 * road-list tab and waits for the nested nearby-list fragment. `tShape` goes on from that list to
 * the T-shape activity, using the intent the hub tried to start. The `hub` field is shared by
 * these helpers and `tab`, so it must be set before any tab is clicked. Tests that change
 * `server.db` or its routes do so before building the screen that fetches the data.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.fragment.AllListFragment;
import com.belrero.yccxy.fragment.EastGDListFragment;
import com.belrero.yccxy.fragment.InnerSubExpressCenter;
import com.belrero.yccxy.fragment.InnerSubExpressLeft;
import com.belrero.yccxy.fragment.MyNearListFragment;
import com.belrero.yccxy.fragment.NorthGDListFragment;
import com.belrero.yccxy.fragment.PearlRiverListFragment;
import com.belrero.yccxy.fragment.WestGDListFragment;
import com.belrero.yccxy.model.AtWorkMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.webservices.LineWS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The highway screens: road lists, the T-shape view and its dialogs, events and planned works, construction, the simple diagram. */
public class HighwayTest extends ServerCase {
	/**
	 * Each point is longitude then latitude, as `locateAt` reads them. The `fetchNearBy` calls
	 * pass index 1 before index 0, so latitude comes first there. `SEA` is a point with no road
	 * near it.
	 */
	static final double[] GUANGZHOU = { 113.27, 23.13 }, SHANTOU = { 116.68, 23.35 }, SEA = { 117.5, 20.0 };
	/**
	 * Set by `nearbyList` or directly by a test; `tab` reads it, so it must be assigned first.
	 */
	SeeTrafficActivity hub;

	@Test
	public void nearbyTabListsTheRoadsNearTheFixWithSignsAndCounts() throws Exception {
		ListView near = nearbyList(GUANGZHOU);
		assertEquals(Arrays.asList("京港澳高速", "珠三角环线高速", "广湛高速", "广深沿江高速"), titles(near));
		// `getView` with a null convert view builds a fresh row, so the check does not depend on
		// the list having been laid out.
		View first = near.getAdapter().getView(0, null, near);
		assertEquals("粤湘界—广州—深圳", text(first.findViewById(R.id.sub_title)));
		// The Robolectric shadow records which drawable resource the sign was created from, so the
		// exact road sign is checked rather than its pixels.
		assertEquals(R.drawable.g4, shadowOf(((ImageView) first.findViewById(R.id.road_sign)).getDrawable()).getCreatedFromResId());
		assertEquals("1", text(first.findViewById(R.id.crash_count))); // events and works counted by the server
		assertEquals("6", text(first.findViewById(R.id.atwork_count)));
		View third = near.getAdapter().getView(2, null, near);
		// A road with no events hides its badge rather than showing a zero.
		assertEquals(View.GONE, third.findViewById(R.id.crash_count).getVisibility()); // no event on 广湛高速
		assertEquals("5", text(third.findViewById(R.id.atwork_count)));
	}

	@Test
	public void eachRegionTabListsItsRoadsAndAllListsEveryRoad() throws Exception {
		nearbyList(GUANGZHOU);
		Fragment center = fragment(hub.getSupportFragmentManager(), InnerSubExpressCenter.class);
		int[] buttons = { R.id.rbPearlRiver, R.id.rbEastGD, R.id.rbWestGD, R.id.rbNorthGD, R.id.rbAll };
		Class<?>[] pages = { PearlRiverListFragment.class, EastGDListFragment.class, WestGDListFragment.class, NorthGDListFragment.class, AllListFragment.class };
		String[][] roads = { { "珠三角环线高速", "广深沿江高速" }, { "沈海高速" }, { "广湛高速" }, { "京港澳高速" },
				{ "京港澳高速", "沈海高速", "珠三角环线高速", "广湛高速", "广深沿江高速" } };
		ViewPager pager = (ViewPager) center.getView().findViewById(R.id.pager);
		// Button i must select pager item i + 1, so item 0 comes before these five region pages.
		for (int i = 0; i < buttons.length; i++) {
			center.getView().findViewById(buttons[i]).performClick();
			// The click's page change is posted to the main looper, so it is run before
			// `getCurrentItem` is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i + 1, pager.getCurrentItem());
			// Copied into a local so the lambda below can capture it.
			Class<?> page = pages[i];
			await(() -> fragment(center.getChildFragmentManager(), page) != null
					&& ((ListFragment) fragment(center.getChildFragmentManager(), page)).getListAdapter() != null);
			// The All tab has its own order, which differs from the nearby list's order.
			assertEquals(Arrays.asList(roads[i]), titles(((ListFragment) fragment(center.getChildFragmentManager(), page)).getListView()));
		}
	}

	@Test
	public void nearbyRoadsAreThoseWithAPointNearTheFix() throws Exception {
		// Calls the service directly, with no screen, to check which roads the server returns for
		// each point.
		TrafficService ts = new TrafficService(RuntimeEnvironment.getApplication());
		// `nearIds` flattens the reply to a JSON array of ids, e.g. `["2"]` near Shantou, and `[]`
		// at sea.
		assertEquals("[\"2\"]", nearIds(ts.fetchNearBy("" + SHANTOU[1], "" + SHANTOU[0])));
		assertEquals("[\"1\",\"3\",\"4\",\"5\"]", nearIds(ts.fetchNearBy("" + GUANGZHOU[1], "" + GUANGZHOU[0])));
		assertEquals("[]", nearIds(ts.fetchNearBy("" + SEA[1], "" + SEA[0])));
	}

	@Test
	public void tShapeShowsBothDirectionsAndTheStationsDialogs() throws Exception {
		HighwayTShapeActivity a = tShape().get();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.llMainPanle);
		assertEquals("G4京港澳高速", text(a.findViewById(R.id.etroad)));
		assertEquals("韶关收费站(韶关)", text(a.findViewById(R.id.tvStartCity)));
		assertEquals("深圳皇岗收费站(深圳)", text(a.findViewById(R.id.tvEndCity)));
		View first = rows.getChildAt(0), second = rows.getChildAt(1);
		assertEquals("韶关收费站", text(first.findViewById(R.id.tvStationName)));
		assertEquals("(K1812+300)", text(first.findViewById(R.id.tvStationCode)));
		assertEquals("(K2012+800)", text(second.findViewById(R.id.tvStationCode)));

		// `dialogPage` closes the dialog but returns its first page. The page's parent's parent is
		// the dialog layout that holds the page counter, so "1/4" means the first of four
		// stations.
		View station = dialogPage(a, first.findViewById(R.id.rlTitlePanel));
		assertEquals("1/4", text(((View) station.getParent().getParent()).findViewById(R.id.pageNo)));
		assertEquals("韶关收费站", text(station.findViewById(R.id.tvName)));
		assertEquals("5", text(station.findViewById(R.id.tvCKCDS)));
		assertEquals("英德服务区", text(dialogPage(a, first.findViewById(R.id.btn_service_left)).findViewById(R.id.tvName)));
		assertEquals(remark("7"), text(dialogPage(a, first.findViewById(R.id.btn_com_left)).findViewById(R.id.tvContent)));
		// The first station has no events, so its event button is hidden; the second station's
		// button opens event 1.
		assertEquals(View.GONE, first.findViewById(R.id.btn_event_left).getVisibility());
		assertEquals(remark("1"), text(dialogPage(a, second.findViewById(R.id.btn_event_left)).findViewById(R.id.tvContent)));

		// The camera dialog is read through `ShadowDialog` rather than by fragment tag. The wait
		// needs both cameras in the adapter and at least one page view built.
		first.findViewById(R.id.btn_camera_left).performClick();
		ViewPager cameras = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager);
		await(() -> cameras.getAdapter().getCount() == 2 && cameras.getChildCount() > 0);
		assertEquals("韶关收费站广场", text(cameras.getChildAt(0).findViewById(R.id.base_tvcctvdialogTitle)));
		ShadowDialog.getLatestDialog().dismiss();

		// The down button opens a popup list of roads; row 1 is the second road, and picking it
		// reloads the stations.
		a.findViewById(R.id.ibdown).performClick();
		ListView roads = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvpoproad);
		assertEquals("G15沈海高速", text(roads.getAdapter().getView(1, null, roads).findViewById(android.R.id.text1)));
		roads.performItemClick(null, 1, 1);
		// Done only once the first row shows the new road's first station.
		await(() -> "盐田收费站".equals(text(rows.getChildAt(0).findViewById(R.id.tvStationName))));
		assertEquals("G15沈海高速", text(a.findViewById(R.id.etroad)));
	}

	@Test
	public void theWorksDialogKeepsItsPagesOverARestartAndALoadEndingAfterItClosesIsDropped() throws Exception {
		ActivityController<HighwayTShapeActivity> c = tShape();
		// Kept so the same button can reopen the dialog after it is dismissed below.
		View works = ((LinearLayout) c.get().findViewById(R.id.llMainPanle)).getChildAt(0).findViewById(R.id.btn_com_left);
		works.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialogfragment")).getView();
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
		// A load counts as finished when the spinner is hidden and at least one page exists; the
		// page count is then recorded.
		await(() -> dialog.findViewById(R.id.pbLoading).getVisibility() == View.GONE && pager.getAdapter().getCount() > 0);
		int pages = pager.getAdapter().getCount();
		// After the restart's reload, the page count and the dot indicators must both equal the
		// earlier count, so reloaded pages must not be added on top of the old ones.
		c.pause().stop().restart().start().resume(); // the app goes to the background and back: a reload
		await(() -> dialog.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
		assertEquals(pages, pager.getAdapter().getCount());
		assertEquals(pages, ((ViewGroup) dialog.findViewById(R.id.llSplots)).getChildCount());

		((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialogfragment")).dismiss();
		works.performClick();
		// Runs the show transaction at once, so the dialog's view exists before its events load.
		c.get().getSupportFragmentManager().executePendingTransactions();
		DialogFragment closed = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialogfragment");
		View loading = closed.getView().findViewById(R.id.pbLoading);
		// The `loading` view reference stays valid after dismiss, so the wait below watches the
		// closed dialog's spinner; any exception from the late result fails the test.
		closed.dismiss(); // before its events arrive
		await(() -> loading.getVisibility() == View.GONE);
	}

	@Test
	public void theRoadListsKeepTheirSixTabsWhenTheyComeBackIntoView() throws Exception {
		nearbyList(GUANGZHOU);
		ViewPager pager = (ViewPager) fragment(hub.getSupportFragmentManager(), InnerSubExpressCenter.class).getView().findViewById(R.id.pager);
		// Kept to detect that the pager later gets a new adapter, i.e. that its view was rebuilt.
		Object first = pager.getAdapter();
		tab("城区路况"); // far enough for the road lists' view to go
		tab("高速路段");
		await(() -> pager.getAdapter() != first);
		assertEquals(6, pager.getAdapter().getCount());
	}

	@Test
	public void leavingTheHubWhileTheHighwayListsLoadIsNoCrash() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		CountDownLatch asked = new CountDownLatch(1);
		// `asked` signals that the request reached the server; `gate` holds the reply back, at
		// most ten seconds.
		server.route("gst/fetchTShapeEvent", r -> { // the events tab's list, held back (and the server with it)
			asked.countDown();
			gate.await(10, TimeUnit.SECONDS);
			return new JSONArray();
		});
		locateAt(GUANGZHOU);
		ActivityController<SeeTrafficActivity> c = Robolectric.buildActivity(SeeTrafficActivity.class).setup();
		hub = c.get();
		// The hub must already be waiting on the held events request before the road lists start
		// their fetch.
		await(() -> asked.getCount() == 0);
		tab("高速路段");
		shadowOf(Looper.getMainLooper()).idle(); // the fix arrives: the road lists' fetch starts
		// The activity is destroyed while both requests are still open, and only then is the reply
		// released.
		c.pause().stop().destroy();
		gate.countDown();
		// Nothing is asserted: the test fails only if delivering the late results to the destroyed
		// screen throws during these two seconds.
		long end = System.currentTimeMillis() + 2000;
		await(() -> System.currentTimeMillis() > end); // both results arrive
	}

	@Test
	public void aStationCarriesTheEventsUpToTheNextStationInItsDirection() throws Exception {
		LineWS ws = new LineWS(RuntimeEnvironment.getApplication());
		// Road 1 in direction "1"; index 1 is the second station. `eventids` holds comma-separated
		// "eventid/type" pairs, and 1006002 is the planned-works type that `works` filters on.
		JSONObject taihe = ws.fetchTShape(1, "1").getJSONArray("data").getJSONObject(1);
		assertEquals("太和收费站", taihe.getString("name"));
		assertEquals("1/1006001,9/1006002", taihe.getString("eventids")); // K2012.8 up to the interchange at K2058
		// In direction "2" the stations run the other way, so the same station sits at index 2 and
		// gathers the events back toward the start of the road.
		JSONObject back = ws.fetchTShape(1, "2").getJSONArray("data").getJSONObject(2);
		assertEquals("太和收费站", back.getString("name"));
		assertEquals("7/1006002,8/1006002,27/1006002", back.getString("eventids")); // down to 韶关 at K1812.3
		assertEquals("2", ws.fetchTShape(1, "1").getJSONArray("data").getJSONObject(0).getString("servicepoiids"));
	}

	@Test
	public void eventsTabTogglesTextAndItsHeaderOpensPlannedWorks() throws Exception {
		// No fix is planted here; the events tab does not need the nearby roads.
		hub = Robolectric.buildActivity(SeeTrafficActivity.class).setup().get();
		tab("高速事件");
		await(() -> fragment(hub.getSupportFragmentManager(), InnerSubExpressLeft.class) != null
				&& ((ListFragment) fragment(hub.getSupportFragmentManager(), InnerSubExpressLeft.class)).getListAdapter() != null);
		ListView list = ((ListFragment) fragment(hub.getSupportFragmentManager(), InnerSubExpressLeft.class)).getListView();
		assertEquals(4, list.getCount()); // the header and the three events, newest first
		// Position 0 is the header, so the newest event, event 2, is at position 1.
		assertEquals(remark("2"), ((AtWorkMDL) list.getItemAtPosition(1)).getRemark());
		View row = list.getAdapter().getView(1, null, list);
		// Tapping the short title swaps it for the full text, and tapping the full text swaps
		// back.
		row.findViewById(R.id.title).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.titleall).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.title).getVisibility());
		row.findViewById(R.id.titleall).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
		list.getAdapter().getView(0, null, list).performClick();
		// `getNextStartedActivity` returns the intent the hub tried to start, without launching
		// it.
		assertEquals(PlanEventActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void plannedWorksAPullUpAddsTheNextPage() throws Exception {
		// `works` sorts by occurrence time here, the order this screen must show.
		List<String> works = works("occtime");
		PlanEventActivity a = Robolectric.buildActivity(PlanEventActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.prlvbase)).getlistView();
		// The first page holds ten works.
		await(() -> list.getCount() - 2 == 10); // the list's header and footer rows aside
		a.findViewById(R.id.lib_ptr_foot).performClick();
		await(() -> list.getCount() - 2 == 20);
		for (int i = 0; i < 20; i++)
			assertEquals(works.get(i), ((AtWorkMDL) list.getItemAtPosition(i + 1)).getRemark());
	}

	@Test
	public void constructionNoticesLoadMoreUntilTheLastPage() throws Exception {
		// This screen orders its notices by creation time instead.
		List<String> works = works("createtime");
		SeeRoadTrafficActivity a = Robolectric.buildActivity(SeeRoadTrafficActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv957_1);
		await(() -> list.getCount() == 11); // 10 notices and the load-more footer
		// The footer is removed once the last page has loaded. If a tap loads nothing, the count
		// never changes and the wait below does not succeed.
		while (list.getFooterViewsCount() > 0) {
			int before = list.getCount();
			a.findViewById(R.id.loadmorebutton).performClick();
			// Two seconds of looper time let delayed tasks posted by the tap run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			await(() -> list.getCount() != before);
		}
		// With the footer gone, the list holds exactly every notice, with no header to skip.
		assertEquals(works.size(), list.getCount());
		for (int i = 0; i < works.size(); i++)
			assertEquals(works.get(i), text(list.getAdapter().getView(i, null, list).findViewById(R.id.tv1037_1)));
	}

	@Test
	public void constructionNoticesTwoQuickTapsLoadTheNextTwoPages() throws Exception {
		List<String> works = works("createtime");
		SeeRoadTrafficActivity a = Robolectric.buildActivity(SeeRoadTrafficActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv957_1);
		await(() -> list.getCount() == 11);
		a.findViewById(R.id.loadmorebutton).performClick();
		// Both taps come before either load starts. The test expects every notice to show in order
		// once the footer is gone, so none may repeat or be skipped.
		a.findViewById(R.id.loadmorebutton).performClick(); // before the first tap's load starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> list.getFooterViewsCount() == 0);
		assertEquals(works.size(), list.getCount());
		for (int i = 0; i < works.size(); i++)
			assertEquals(works.get(i), text(list.getAdapter().getView(i, null, list).findViewById(R.id.tv1037_1)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void simpleDiagramIsColouredByThePicServersCodes() throws Exception {
		// The test runs in native graphics mode, so the bitmap holds real pixel values that
		// `getPixel` can read.
		Bitmap shown = simpleDiagram();
		assertEquals(0xFFFF0000, shown.getPixel(100, 44)); // P01 "3": red
		assertEquals(0xFFFFFF00, shown.getPixel(64, 100)); // P02 "2": yellow
		assertEquals(0xFF00FF00, shown.getPixel(150, 114)); // P03 "1": green
		assertEquals(0xFFFFFFFF, shown.getPixel(5, 5)); // off the roads: as drawn
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSectionsColourFollowsItsCurrentCode() throws Exception {
		// The rows change before the screen loads, so its fetch returns the new codes.
		server.db.first("pic_traffic", "pubcode", "P03").put("trafficcolor", "2");
		server.db.first("pic_traffic", "pubcode", "P01").put("trafficcolor", "4");
		Bitmap shown = simpleDiagram();
		assertEquals(0xFFFFFF00, shown.getPixel(150, 114));
		// Code "4" is shown in the same green as "1".
		assertEquals(0xFF00FF00, shown.getPixel(100, 44)); // any code but "2" and "3" is green
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void simpleDiagramReportsAFailedTrafficFetchInsteadOfShowingAllGreen() throws Exception {
		// Every request on this route fails, so the screen gets no colour codes at all.
		server.route("C039", r -> {
			throw new Fail("busy");
		});
		Bitmap shown = simpleDiagram();
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		// On failure the section keeps its drawn grey instead of being painted green.
		assertEquals(0xFFC2C2C2, shown.getPixel(150, 114)); // P03 left as drawn
	}

	/** Opens the T-shape view of the first nearby road (京港澳高速) once its four stations are shown. */
	private ActivityController<HighwayTShapeActivity> tShape() throws Exception {
		ListView near = nearbyList(GUANGZHOU);
		// Clicking the first nearby row makes the hub try to start the T-shape screen; its intent
		// carries road id "1".
		near.performItemClick(near.getAdapter().getView(0, null, near), 0, 0);
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("roadoldid"));
		// Waits for the static `GlobalData.roadpois` to be set before the T-shape activity is
		// built from the captured intent.
		await(() -> GlobalData.roadpois != null);
		ActivityController<HighwayTShapeActivity> c = Robolectric.buildActivity(HighwayTShapeActivity.class, open).setup();
		await(() -> ((LinearLayout) c.get().findViewById(R.id.llMainPanle)).getChildCount() == 4);
		return c;
	}

	/** Opens the hub at a GPS fix, goes to the road lists and gives the nearby list once filled. */
	private ListView nearbyList(double[] lngLat) throws Exception {
		locateAt(lngLat);
		hub = Robolectric.buildActivity(SeeTrafficActivity.class).setup().get();
		tab("高速路段");
		// A one-slot array lets the lambda keep what it found. It first holds the center fragment,
		// then the nearby list inside it; each `&&` step runs only if the one before succeeded.
		Fragment[] near = new Fragment[1];
		await(() -> (near[0] = fragment(hub.getSupportFragmentManager(), InnerSubExpressCenter.class)) != null
				&& (near[0] = fragment(near[0].getChildFragmentManager(), MyNearListFragment.class)) != null
				&& ((ListFragment) near[0]).getListAdapter() != null);
		return ((ListFragment) near[0]).getListView();
	}

	/** Gives Android's GPS provider a last known fix (the Baidu location stand-in reads it). */
	private static void locateAt(double[] lngLat) {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lngLat[0]);
		fix.setLatitude(lngLat[1]);
		// The fix is stamped with the current time.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private void tab(String title) {
		// The indicator's first child holds the tab views. Every tab whose text matches is
		// clicked; an unknown title clicks nothing and raises no error.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (text(tabs.getChildAt(i)).equals(title))
				tabs.getChildAt(i).performClick();
	}

	private static Fragment fragment(android.support.v4.app.FragmentManager fm, Class<?> cls) {
		// Matches the exact class only, so a subclass does not count; returns null when no
		// fragment matches.
		for (Fragment f : fm.getFragments())
			if (cls == f.getClass()) return f;
		return null;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.title)));
		return out;
	}

	private static String nearIds(JSONObject reply) throws Exception {
		// The reply holds an array under `roadoldid` whose objects each carry their own
		// `roadoldid` string; these are collected into a JSON array string.
		JSONArray ids = reply.getJSONArray("roadoldid");
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length(); i++) out.put(ids.getJSONObject(i).getString("roadoldid"));
		return out.toString();
	}

	/** Clicks the view and gives the first page of the dialog it opens, once loaded (the dialog is then closed). */
	private static View dialogPage(HighwayTShapeActivity a, View button) throws Exception {
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every station dialog uses this tag.
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogfragment");
		ViewPager pager = (ViewPager) d.getView().findViewById(R.id.pager);
		await(() -> pager.getChildCount() > 0);
		View page = pager.getChildAt(0);
		// Dismissed and idled so the next lookup by tag finds the next dialog, not this one; the
		// returned page keeps its texts.
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private String remark(String eventid) throws Exception {
		// Takes the remark of the first `highway_events` row with this event id, matching what the
		// screens display.
		return server.db.first("highway_events", "eventid", eventid).getString("remark");
	}

	/** The planned works' texts, newest first by the given time. */
	private List<String> works(String time) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = server.db.where("highway_events", "Eventtype", "1006002");
		for (int i = 0; i < all.length(); i++) rows.add(all.getJSONObject(i));
		// Compares the time strings with `y` before `x`, giving descending order, which is newest
		// first when the times sort as text.
		rows.sort((x, y) -> y.optString(time).compareTo(x.optString(time)));
		List<String> out = new ArrayList<String>();
		for (JSONObject r : rows) out.add(r.optString("remark"));
		// More than 20 rows are needed so that two full pages of ten never exhaust the list.
		assertTrue(out.size() > 20);
		return out;
	}

	private Bitmap simpleDiagram() throws Exception {
		SimplePicActivity a = Robolectric.buildActivity(SimplePicActivity.class).setup().get();
		// The bitmap is read only after the loading spinner is hidden, once colouring has finished
		// or failed.
		await(() -> a.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
		BelreroImageView image = (BelreroImageView) a.findViewById(R.id.cImageView1);
		return ((BitmapDrawable) image.getImageView().getDrawable()).getBitmap();
	}

	private static String text(View v) {
		// Throws `ClassCastException` if the view is not a `TextView`.
		return ((TextView) v).getText().toString();
	}
}
