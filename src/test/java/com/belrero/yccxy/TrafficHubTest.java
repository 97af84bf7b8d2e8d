/*
 * Drives the traffic hub activity under Robolectric against the server held by the ServerCase base
 * class, editing that server's tables and then reading colours, counts and texts back from the
 * views. Each test opens a fresh hub through openHub, which sets the shared hub field that tab,
 * page and fragment read, so openHub must come before them. Map checks find a seed's pixel by
 * taking its coordinates from a server table and dividing them by the map's scale: 2 for the small
 * in-hub maps, 1 for the full-size screens. Waits go through await and awaitValue because the
 * screens fill in after setup.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.dialog.CCTVDialog;
import com.belrero.yccxy.fragment.ExpressRoadStatusFragment;
import com.belrero.yccxy.fragment.InnerSubExpressRight;
import com.belrero.yccxy.fragment.RoadPicFragment;
import com.belrero.yccxy.fragment.UrbanRoadStatusFragment;
import com.belrero.yccxy.model.SimpleGraphyMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.JUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.List;

/** The traffic hub's tabs, the two full-size maps, and the colour rules of the city and highway maps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrafficHubTest extends ServerCase {
	/**
	 * Activity opened by the latest openHub call; every helper below reads it, so a second openHub
	 * in a test switches them all to the new screen.
	 */
	SeeTrafficActivity hub;

	@Test
	public void hubShowsItsTabsAndLoadsRoadsAndPois() throws Exception {
		openHub();
		ViewPager pager = (ViewPager) hub.findViewById(R.id.pager);
		// Expected tab titles in pager order; the count check rules out extra or missing pages
		// before the titles are compared index by index.
		String[] titles = { "城区路况", "城区快拍", "高速路况", "高速事件", "高速路段", "高速客服", "语音广播" };
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		// Waits only on roadpois and then checks roadolds too; the remark of the fifth road, index
		// 4, is itself a JSON string holding a direction.
		await(() -> GlobalData.roadpois != null);
		assertEquals(server.db.table("roads").length(), GlobalData.roadolds.size());
		assertEquals(server.db.table("road_pois").length(), GlobalData.roadpois.size());
		assertEquals("广州←→深圳", new JSONObject(GlobalData.roadolds.get(4).getRemark()).getString("direction"));
		// Both fetches also leave files of these names in the app's file directory.
		assertTrue(hub.getFileStreamPath("fetchRoadOld").exists());
		assertTrue(hub.getFileStreamPath("fetchRoadPoi").exists());
	}

	@Test
	public void cityMapIsColouredFromItsSeedsAndMemosShowTheirLevel() throws Exception {
		openHub();
		View page = page(UrbanRoadStatusFragment.class);
		// Waits until the simple_graphy pager has a first page holding a bitmap; the 160-pixel
		// width is the half-size copy, hence scale 2 below.
		Bitmap map = awaitValue(() -> firstBitmap(page.findViewById(R.id.simple_graphy)));
		assertEquals(160, map.getWidth());
		// seeds 1..4 have the codes 1, 2, 3, 4
		int[] want = { Color.GREEN, Color.YELLOW, Color.RED, Color.RED };
		// Code 1 gives green, 2 yellow, 3 and 4 red, the same rule cityColourRule checks in full.
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], citySeedColour(map, i, 2));

		ListView memos = (ListView) page.findViewById(R.id.road_infomation);
		// The memo list fills in after the map; only city_traffic rows with a non-empty reason get
		// a row, which countWithReason counts.
		await(() -> memos.getAdapter() != null);
		assertEquals(countWithReason(), memos.getAdapter().getCount());
		for (int i = 0; i < memos.getAdapter().getCount(); i++) {
			View row = memos.getAdapter().getView(i, null, memos);
			String text = ((TextView) row.findViewById(R.id.memo_title)).getText().toString();
			int icon = centre(((ImageView) row.findViewById(R.id.memo_level)));
			// The level icon's centre pixel follows the tag in the memo text: one tag gives
			// 0xFF2E9E3E, the other 0xFFE6B800, and text with neither gets 0xFFD0021B.
			int expected = text.contains("【畅通路段】") ? 0xFF2E9E3E : text.contains("【缓慢路段】") ? 0xFFE6B800 : 0xFFD0021B;
			assertEquals(text, expected, icon);
		}

		// The click only records the next intent; the full-size activity is then built by hand
		// from that intent so it really runs.
		page.findViewById(R.id.click_event).performClick();
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(LargeScaleActivity.class.getName(), next.getComponent().getClassName());
		LargeScaleActivity large = Robolectric.buildActivity(LargeScaleActivity.class, next).setup().get();
		ImageView full = (ImageView) large.findViewById(R.id.image_touch);
		// The full-size map is twice as wide, 320 pixels, so its seeds are read at scale 1.
		await(() -> bitmapOf(full) != null && bitmapOf(full).getWidth() == 320);
		assertEquals(Color.YELLOW, citySeedColour(bitmapOf(full), 1, 1));

		// the road clears; a refresh recolours the full-size map
		server.db.first("city_traffic", "id", "2").put("roadcolor", "1");
		// Keeps the current bitmap object so the wait below ends only once the refresh has set a
		// new one, compared by reference.
		Bitmap before = bitmapOf(full);
		large.findViewById(R.id.refresh).performClick();
		await(() -> bitmapOf(full) != before);
		assertEquals(Color.GREEN, citySeedColour(bitmapOf(full), 1, 1));
	}

	@Test
	public void aLongCityRoadIsColouredToItsEnd() throws Exception {
		// one grey road two pixels wide, winding down a 640 x 480 map and through the first seed
		Bitmap road = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		road.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(road);
		Paint grey = new Paint();
		grey.setColor(0xFFC2C2C2);
		// Bars are 2 pixels high and 4 apart, from y=20 to y=456; each adds a 6-pixel link at x=10
		// when y is a multiple of 8, else at x=628, reaching into the next bar. For y=20 the link
		// sits at 628 and joins the bars at 20 and 24; at y=24 it moves to 10, so a single path
		// zigzags down the whole map.
		for (int y = 20; y < 460; y += 4) {
			canvas.drawRect(10, y, 630, y + 2, grey);
			int x = y % 8 == 0 ? 10 : 628;
			canvas.drawRect(x, y, x + 2, y + 6, grey);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		road.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Stores the PNG under the city map's path on the test server before the hub opens, so the
		// hub loads this road instead of the seeded map.
		server.store("traffic/citymap.png", png.toByteArray());
		openHub();
		View page = page(UrbanRoadStatusFragment.class);
		Bitmap map = awaitValue(() -> firstBitmap(page.findViewById(R.id.simple_graphy)));
		// Every pixel of the shown map must be white or green; any grey pixel left would mean the
		// colouring stopped short of the road's end.
		for (int x = 0; x < map.getWidth(); x++)
			for (int y = 0; y < map.getHeight(); y++)
				assertTrue(x + "," + y, map.getPixel(x, y) == Color.WHITE || map.getPixel(x, y) == Color.GREEN); // seed 1's code 1
	}

	@Test
	public void theFullSizeMapEndsItsProgressWhenItHasNoMap() throws Exception {
		// Started with no intent extras, so there is no map to show; the test passes once the
		// spinner is hidden.
		LargeScaleActivity large = Robolectric.buildActivity(LargeScaleActivity.class).setup().get();
		await(() -> large.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	@Test
	public void cityColourRule() throws Exception {
		// Seeds 1 to 6 get these codes and seed 7's row is deleted; the expected colours show that
		// code 5, an empty code and a missing row all fall back to green.
		String[] codes = { "1", "2", "3", "4", "5", "" };
		for (int i = 0; i < codes.length; i++)
			server.db.first("city_traffic", "id", String.valueOf(i + 1)).put("roadcolor", codes[i]);
		server.db.delete("city_traffic", "id", "7");
		openHub();
		View page = page(UrbanRoadStatusFragment.class);
		Bitmap map = awaitValue(() -> firstBitmap(page.findViewById(R.id.simple_graphy)));
		int[] want = { Color.GREEN, Color.YELLOW, Color.RED, Color.RED, Color.GREEN, Color.GREEN, Color.GREEN };
		for (int i = 0; i < want.length; i++)
			assertEquals("seed " + (i + 1), want[i], citySeedColour(map, i, 2));
	}

	@Test
	public void cameraRoadsListCamerasAndACameraShowsItsLatestPictures() throws Exception {
		openHub();
		tab("城区快拍");
		View page = page(RoadPicFragment.class);
		TextView roadName = (TextView) page.findViewById(R.id.tvRoadName);
		GridView grid = awaitValue(() -> find(page.findViewById(R.id.llfragmet), GridView.class));
		// The header shows the road name with its camera count in brackets, and the grid holds one
		// cell per camera, three for the first road.
		await(() -> roadName.getText().toString().equals("环市路(3)") && grid.getAdapter().getCount() == 3);

		page.findViewById(R.id.rltop).performClick();
		// Tapping rltop opens a popup of roads, which the application shadow returns as its latest
		// popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView roads = (ListView) pop.getContentView().findViewById(R.id.lvRoad);
		assertEquals(3, roads.getAdapter().getCount());
		// Each road list item is a map whose name entry carries the same name-with-count text the
		// header shows.
		assertEquals("广州大道(2)", ((java.util.Map<?, ?>) roads.getAdapter().getItem(1)).get("name"));
		// Choosing the second road switches the header and reloads the grid with that road's two
		// cameras.
		roads.performItemClick(null, 1, 1);
		await(() -> roadName.getText().toString().equals("广州大道(2)") && grid.getAdapter().getCount() == 2);

		// Tapping the second camera opens a CCTVDialog whose pager holds three pictures, the first
		// titled with the camera's place.
		grid.performItemClick(null, 1, 1);
		await(() -> ShadowDialog.getLatestDialog() instanceof CCTVDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewPager pictures = (ViewPager) dialog.findViewById(R.id.pager);
		// The pager creates its child views after its adapter is set, so waiting for a child
		// avoids reading page 0 before it exists.
		await(() -> pictures.getChildCount() > 0);
		assertEquals(3, pictures.getAdapter().getCount());
		TextView title = (TextView) pictures.getChildAt(0).findViewById(R.id.base_tvcctvdialogTitle);
		assertTrue(title.getText().toString().startsWith("广州大道中体育中心"));
	}

	@Test
	public void cameraScreenShowsItsFailureTexts() throws Exception {
		openHub();
		View page = page(RoadPicFragment.class);
		TextView roadName = (TextView) page.findViewById(R.id.tvRoadName);
		GridView grid = awaitValue(() -> find(page.findViewById(R.id.llfragmet), GridView.class));
		await(() -> roadName.getText().toString().equals("环市路(3)") && grid.getAdapter().getCount() == 3);
		// With the cameras rows of poiid 1 deleted, tapping the first cell fails with the
		// camera-missing toast.
		server.db.delete("cameras", "poiid", "1");
		grid.performItemClick(null, 0, 0);
		await(() -> "摄像头不存在".equals(ShadowToast.getTextOfLatestToast()));

		// With no cameras left for the third road, choosing it in the popup gives a toast instead
		// of a grid.
		server.db.delete("cameras", "roadname", "中山大道");
		page.findViewById(R.id.rltop).performClick();
		ListView roads = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvRoad);
		roads.performItemClick(null, 2, 2);
		await(() -> "该道路暂无摄像头".equals(ShadowToast.getTextOfLatestToast()));

		// Stopping the server makes the fetches of a freshly opened hub fail, which shows the
		// network toast.
		server.stop();
		openHub();
		await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void highwayDiagramsAreColouredAndOpenFullSizeWithEventCounts() throws Exception {
		openHub();
		tab("高速路况");
		View page = page(ExpressRoadStatusFragment.class);
		ViewPager pager = (ViewPager) page.findViewById(R.id.simple_graphy);
		// There are two highway diagrams, so the pager is ready once both pages exist.
		await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		View first = pager.getChildAt(0);
		assertEquals("广深高速 / 广深沿江高速", ((TextView) first.findViewById(R.id.map_name)).getText().toString());
		Bitmap map = bitmapOf((ImageView) first.findViewById(R.id.map_image));
		// Small diagrams are 180 pixels wide and read at scale 2; the full-size gallery ones are
		// 360 wide and read at scale 1.
		assertEquals(180, map.getWidth());
		// map 1's sections 1..4 have the codes 3, 2, 1, 4
		int[] want = { Color.RED, Color.RED, Color.GREEN, Color.RED };
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], highwaySeedColour(map, i, 2));

		// A down and an up at the same point 50 ms apart make a tap on the pager, which must start
		// LargeExpressActivity.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(LargeExpressActivity.class.getName(), next.getComponent().getClassName());
		LargeExpressActivity large = Robolectric.buildActivity(LargeExpressActivity.class, next).setup().get();
		TextView count = (TextView) large.findViewById(R.id.express_count);
		await(() -> count.getText().length() > 0);
		// The count text is normalised first: no-break spaces become spaces, the ends are trimmed
		// and runs of spaces collapse, so only words and numbers are compared.
		assertEquals("交通事件 3 宗 计划施工 23 宗", count.getText().toString().replace('\u00a0', ' ').trim().replaceAll(" +", " "));
		ViewPager gallery = (ViewPager) large.findViewById(R.id.large_express);
		await(() -> gallery.getChildCount() == 2 && bitmapOf((ImageView) gallery.getChildAt(0)).getWidth() == 360);
		assertEquals(Color.RED, highwaySeedColour(bitmapOf((ImageView) gallery.getChildAt(0)), 0, 1));
		assertEquals("广深高速 / 广深沿江高速", ((TextView) large.findViewById(R.id.express_name)).getText().toString());
		// Paging the gallery changes the name above it to the second diagram's.
		gallery.setCurrentItem(1);
		assertEquals("京港澳高速（广东段）/ 广州绕城高速", ((TextView) large.findViewById(R.id.express_name)).getText().toString());
	}

	@Test
	public void fullSizeHighwayMapsHaveAPageEachAndOneThatFailsToLoadSpoilsNoOther() throws Exception {
		// the diagrams were never shown, so none is in the memory cache
		List<SimpleGraphyMDL> maps = JUtil.fromJson(new TrafficService(RuntimeEnvironment.getApplication()).fetchSimpleMaps(),
				new TypeToken<List<SimpleGraphyMDL>>() {}.getType());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LargeExpressActivity.class).putExtra("urls", (Serializable) maps);
		LargeExpressActivity large = Robolectric.buildActivity(LargeExpressActivity.class, open).setup().get();
		ViewPager gallery = (ViewPager) large.findViewById(R.id.large_express);
		// Waits for the second page's bitmap, which exists before the user has paged to it.
		await(() -> gallery.getAdapter().getCount() == 2 && bitmapOf((ImageView) gallery.getChildAt(1)) != null);
		gallery.setCurrentItem(1);
		assertEquals("京港澳高速（广东段）/ 广州绕城高速", ((TextView) large.findViewById(R.id.express_name)).getText().toString());
		assertEquals(Color.GREEN, bitmapOf((ImageView) gallery.getChildAt(1)).getPixel(32, 100)); // GS201's seed, code 1

		// map 1's picture is gone and GS201 jams: a refresh still recolours map 2
		server.db.first("highway_maps", "mapid", "1").put("url", "/files/traffic/gone.png");
		server.db.first("highway_traffic", "pubcode", "GS201").put("trafficcolor", "3");
		// After the refresh map 1's download fails while map 2 is still recoloured; the wait ends
		// once GS201's pixel turns red.
		large.findViewById(R.id.express_refresh).performClick();
		await(() -> bitmapOf((ImageView) gallery.getChildAt(1)).getPixel(32, 100) == Color.RED);
	}

	@Test
	public void highwayColourRule() throws Exception {
		// Sections GS101 to GS106 get these codes and GS107's row is deleted; unlike the city
		// rule, code 2 is red here, while 0, empty and missing are green.
		String[] codes = { "1", "2", "3", "4", "0", "" };
		for (int i = 0; i < codes.length; i++)
			server.db.first("highway_traffic", "pubcode", "GS10" + (i + 1)).put("trafficcolor", codes[i]);
		server.db.delete("highway_traffic", "pubcode", "GS107");
		openHub();
		ViewPager pager = (ViewPager) page(ExpressRoadStatusFragment.class).findViewById(R.id.simple_graphy);
		await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		Bitmap map = bitmapOf((ImageView) pager.getChildAt(0).findViewById(R.id.map_image));
		int[] want = { Color.GREEN, Color.RED, Color.RED, Color.RED, Color.GREEN, Color.GREEN, Color.GREEN };
		for (int i = 0; i < want.length; i++)
			assertEquals("section " + (i + 1), want[i], highwaySeedColour(map, i, 2));
	}

	@Test
	public void servicePhonesDialTheTappedNumber() throws Exception {
		openHub();
		tab("高速客服");
		// One list row per phones row; the first shows its name and number, and tapping it starts
		// ACTION_DIAL with a tel: URI of that number.
		ListView list = (ListView) page(InnerSubExpressRight.class).findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null);
		assertEquals(server.db.table("phones").length(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("广东高速公路客服热线 96998", ((TextView) row.findViewById(R.id.phone_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent dial = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:96998", dial.getDataString());
	}

	private void openHub() {
		hub = Robolectric.buildActivity(SeeTrafficActivity.class).setup().get();
	}

	private void tab(String title) {
		// The indicator's first child holds one TextView per tab; every tab whose text equals the
		// title is clicked, and nothing happens when none does.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title))
				tabs.getChildAt(i).performClick();
	}

	private View page(Class<? extends Fragment> cls) throws Exception {
		// A fragment is usable only once it is attached and has created its view, and both can lag
		// behind the activity's setup.
		await(() -> fragment(cls) != null && fragment(cls).getView() != null);
		return fragment(cls).getView();
	}

	private Fragment fragment(Class<? extends Fragment> cls) {
		// Returns the first attached fragment of the class, or null, which page treats as not
		// ready yet.
		for (Fragment f : hub.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f)) return f;
		return null;
	}

	/** Waits until the supplier gives a value, and gives it. */
	private static <T> T awaitValue(java.util.concurrent.Callable<T> value) throws Exception {
		// A one-element array because the lambda cannot assign a local; each evaluation stores the
		// callable's value, so the non-null value that ends the wait is the one returned.
		Object[] got = new Object[1];
		await(() -> (got[0] = value.call()) != null);
		@SuppressWarnings("unchecked") T t = (T) got[0];
		return t;
	}

	/**
	 * Returns null while the pager has no child, which keeps awaitValue waiting; the first child
	 * must be an ImageView.
	 */
	private static Bitmap firstBitmap(View pager) {
		ViewGroup g = (ViewGroup) pager;
		return g.getChildCount() == 0 ? null : bitmapOf((ImageView) g.getChildAt(0));
	}

	private static Bitmap bitmapOf(ImageView v) {
		// Null for any drawable that is not a BitmapDrawable, including none at all, so waits can
		// test for it.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	private static int centre(ImageView v) {
		// Reads the middle pixel, e.g. (20, 20) for a 40 x 40 icon; a missing bitmap throws here.
		Bitmap b = bitmapOf(v);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The colour at the i-th city seed on a map scaled down by the given factor. */
	private int citySeedColour(Bitmap map, int i, int scale) throws Exception {
		// Seed i is the i-th row of city_map_seeds, so seed numbers in the tests are i + 1; a seed
		// at (100, 60) on the half-size map is read at (50, 30) by integer division.
		JSONObject seed = server.db.table("city_map_seeds").getJSONObject(i);
		return map.getPixel(seed.getInt("x") / scale, seed.getInt("y") / scale);
	}

	private int highwaySeedColour(Bitmap map, int i, int scale) throws Exception {
		// Lists only map 1's seeds in table order, so i picks map 1's section i + 1.
		JSONObject seed = server.db.where("highway_map_pubs", "mapid", "1").getJSONObject(i);
		return map.getPixel(seed.getInt("x") / scale, seed.getInt("y") / scale);
	}

	private int countWithReason() {
		JSONArray t = server.db.table("city_traffic");
		int n = 0;
		for (int i = 0; i < t.length(); i++)
			if (!t.optJSONObject(i).optString("reason").isEmpty()) n++;
		return n;
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		// Depth-first, checking the view itself before its children in index order; the first
		// match wins, and null means none.
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) return found;
			}
		return null;
	}
}
