package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.widget.image.BelreroImageView;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.model.AtWorkMDL;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadPoiMDL;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The highway screens: road lists, the T-shape view and its dialogs, planned works, construction, the simple diagram. */
public class HighwayTest extends ServerCase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void simpleDiagramIsColouredByThePicServersCodes() throws Exception {
		Bitmap shown = simpleDiagram();
		assertEquals(0xFFFF0000, shown.getPixel(100, 44)); // P01 "3": red
		assertEquals(0xFFFFFF00, shown.getPixel(64, 100)); // P02 "2": yellow
		assertEquals(0xFF00FF00, shown.getPixel(150, 114)); // P03 "1": green
		assertEquals(0xFFFFFFFF, shown.getPixel(5, 5)); // off the roads: as drawn
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSectionsColourFollowsItsCurrentCode() throws Exception {
		server.db.first("pic_traffic", "pubcode", "P03").put("trafficcolor", "2");
		server.db.first("pic_traffic", "pubcode", "P01").put("trafficcolor", "4");
		Bitmap shown = simpleDiagram();
		assertEquals(0xFFFFFF00, shown.getPixel(150, 114));
		assertEquals(0xFF00FF00, shown.getPixel(100, 44)); // any code but "2" and "3" is green
	}

	private Bitmap simpleDiagram() throws Exception {
		SimplePicActivity a = Robolectric.buildActivity(SimplePicActivity.class).setup().get();
		await(() -> a.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
		BelreroImageView image = (BelreroImageView) a.findViewById(R.id.cImageView1);
		return ((BitmapDrawable) image.getImageView().getDrawable()).getBitmap();
	}

	@Test
	public void plannedWorksAPullUpAddsTheNextPage() throws Exception {
		List<String> works = works("occtime");
		PlanEventActivity a = Robolectric.buildActivity(PlanEventActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.prlvbase)).getlistView();
		await(() -> list.getCount() - 2 == 10); // the list's header and footer rows aside
		a.findViewById(R.id.lib_ptr_foot).performClick();
		await(() -> list.getCount() - 2 == Math.min(20, works.size()));
		for (int i = 0; i < list.getCount() - 2; i++)
			assertEquals(works.get(i), ((AtWorkMDL) list.getItemAtPosition(i + 1)).getRemark());
	}

	@Test
	public void constructionNoticesLoadMoreUntilTheLastPage() throws Exception {
		List<String> works = works("createtime");
		SeeRoadTrafficActivity a = Robolectric.buildActivity(SeeRoadTrafficActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv957_1);
		await(() -> list.getCount() == 11); // 10 notices and the load-more footer
		while (list.getFooterViewsCount() > 0) {
			int before = list.getCount();
			a.findViewById(R.id.loadmorebutton).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			await(() -> list.getCount() != before);
		}
		assertEquals(works.size(), list.getCount());
		for (int i = 0; i < works.size(); i++)
			assertEquals(works.get(i), ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv1037_1)).getText().toString());
	}

	/** The planned works' texts, newest first by the given time. */
	private List<String> works(String time) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = server.db.where("highway_events", "eventtype", "1006002");
		for (int i = 0; i < all.length(); i++) rows.add(all.getJSONObject(i));
		rows.sort((x, y) -> y.optString(time).compareTo(x.optString(time)));
		List<String> out = new ArrayList<String>();
		for (JSONObject r : rows) out.add(r.optString("remark"));
		return out;
	}

	@Test
	public void tShapeShowsBothDirectionsAndTheStationsDialogs() throws Exception {
		GlobalData.roadolds = new Gson().fromJson(server.db.table("roads").toString(), new TypeToken<List<RoadOldMDL>>() {}.getType());
		GlobalData.roadpois = new Gson().fromJson(server.db.table("road_pois").toString(), new TypeToken<List<RoadPoiMDL>>() {}.getType());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HighwayTShapeActivity.class).putExtra("roadoldid", "1");
		HighwayTShapeActivity a = Robolectric.buildActivity(HighwayTShapeActivity.class, open).setup().get();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.llMainPanle);
		await(() -> rows.getChildCount() == 3);
		assertEquals("G4京港澳高速", text(a.findViewById(R.id.etroad)));
		assertEquals("广州北收费站(广州)", text(a.findViewById(R.id.tvStartCity)));
		assertEquals("深圳收费站(深圳)", text(a.findViewById(R.id.tvEndCity)));
		View first = rows.getChildAt(0);
		assertEquals("广州北收费站", text(first.findViewById(R.id.tvStationName)));
		assertEquals("(K0+000)", text(first.findViewById(R.id.tvStationCode)));
		assertEquals("(K45+000)", text(rows.getChildAt(1).findViewById(R.id.tvStationCode)));

		View page = dialogPage(a, first.findViewById(R.id.rlTitlePanel));
		assertEquals("1/3", text(((View) page.getParent().getParent()).findViewById(R.id.pageNo)));
		assertEquals("广州北收费站", text(page.findViewById(R.id.tvName)));
		assertEquals("太和服务区", text(dialogPage(a, first.findViewById(R.id.btn_service_left)).findViewById(R.id.tvName)));
		assertEquals("施工1", text(dialogPage(a, first.findViewById(R.id.btn_event_left)).findViewById(R.id.tvContent)));
		assertEquals("施工2", text(dialogPage(a, first.findViewById(R.id.btn_com_left)).findViewById(R.id.tvContent)));

		first.findViewById(R.id.btn_camera_left).performClick();
		ViewPager cameras = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager);
		await(() -> cameras.getAdapter().getCount() == 2);

		a.findViewById(R.id.ibdown).performClick();
		ListView roads = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvpoproad);
		assertEquals("G15沈海高速", text(roads.getAdapter().getView(1, null, roads).findViewById(android.R.id.text1)));
		roads.performItemClick(null, 1, 1);
		await(() -> "汕头收费站".equals(text(rows.getChildAt(0).findViewById(R.id.tvStationName))));
		assertEquals("G15沈海高速", text(a.findViewById(R.id.etroad)));
	}

	/** Clicks the view and gives the first page of the dialog it opens, once loaded (the dialog is then closed). */
	private static View dialogPage(HighwayTShapeActivity a, View button) throws Exception {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogfragment");
		ViewPager pager = (ViewPager) d.getView().findViewById(R.id.pager);
		await(() -> pager.getChildCount() > 0);
		View page = pager.getChildAt(0);
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
