/*
 * Exercises U-Link and the car club screens under Robolectric, both by driving the activities and
 * by calling ULinkService and CarClubWS directly, and checks their effects in the test server's
 * tables. Every test runs with the app's device id set to DEVICE, which binding and sent-address
 * rows are matched against. bind inserts a binding row directly and login signs in as user 1, so
 * tests that need a bound unit or a signed-in user call them before opening a screen. The static
 * helpers texts and result walk view trees to find what the chat and pagers show.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.fragment.CarClub_NewCar_Fragment;
import com.belrero.yccxy.fragment.CarClub_RecentNew_Fragment;
import com.belrero.yccxy.fragment.CarClub_UsedMarket_Fragment;
import com.belrero.yccxy.model.FavoteMDL;
import com.belrero.yccxy.model.ResentNewsMDL;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.ULinkService;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.webservices.CarClubWS;
import com.belrero.yccxy.widget.AdView;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** U-Link (binding, search, sending a destination, favourite addresses), the car club and my sign-ups. */
public class ULinkClubTest extends ServerCase {
	/**
	 * Device id the app reports; bindings and sent_addresses rows store it as clientid.
	 */
	static final String DEVICE = "dev-test-1";

	@Before
	public void device() {
		// Set before every test so binding checks look up the same id the tests insert and assert
		// on.
		CurrApplication.getInstance().deviceID = DEVICE;
	}

	@After
	public void noSpeech() {
		// Clears the speech text a test may set, so it cannot carry over into a later test's voice
		// button.
		System.clearProperty("yccxy.speech");
	}

	/** Logs in as the seeded driver (user 1) the way LoginActivity does. */
	static void login() throws Exception {
		// Sends the MD5 of the password as the login screen does, takes the first user of the
		// reply, and marks the app as logged in with that username and an empty phone.
		JSONObject r = new UserService(CurrApplication.getInstance()).UserLogin("driver@example.com", MD5Helper.GetMD5("123456"));
		List<User> users = JUtil.fromJson(r, new TypeToken<List<User>>() {}.getType());
		CurrApplication.getInstance().setUser(users.get(0));
		CurrApplication.getInstance().isLogin = true;
		CurrApplication.getInstance().setPhone("");
		CurrApplication.getInstance().setUsername("driver@example.com");
	}

	void bind() throws Exception {
		// Puts the binding straight into the server table with code 8888, so the unit counts as
		// bound without sending the code through the chat.
		server.db.insert("bindings", null, new JSONObject().put("clientid", DEVICE).put("code", "8888"));
	}

	/** The texts shown in the U-Link conversation. */
	static List<String> texts(View v) {
		// Collects texts depth-first, parent before children; buttons and edit boxes are TextViews
		// too, so their texts are included.
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The search result row (its text view) showing the text, or null. */
	static View result(View v, String text) {
		// Matches on both the tvresult id and the exact text; the view with that id is cast to
		// TextView.
		if (v.getId() == R.id.tvresult && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = result(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.etsendtext)).setText(text);
		// Fills the input box and clicks send, the same path as typing in the chat.
		a.findViewById(R.id.btnsend).performClick();
	}

	ULinkActivity openULink() {
		ULinkActivity a = Robolectric.buildActivity(ULinkActivity.class).setup().get();
		// Runs 250 ms of main-looper time so delayed startup work has run before the test reads
		// the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		return a;
	}

	@Test
	public void unboundUserBindsWithACodeThenSearchesAPlaceAndOpensIt() throws Exception {
		ULinkActivity a = openULink();
		View chat = a.findViewById(R.id.llmain);
		// Only the greeting shows at first; sending a place while unbound adds the not-bound
		// reply.
		await(() -> texts(chat).size() == 1);
		send(a, "广州塔");
		assertTrue(texts(chat).contains("您尚未绑定您的车机！请绑定后再试"));

		// A # followed by the code binds the unit, and the server row afterwards holds that code
		// for DEVICE.
		send(a, "#8888");
		await(() -> texts(chat).contains("绑定成功!"));
		assertEquals("8888", server.db.first("bindings", "clientid", DEVICE).getString("code"));

		send(a, "广州塔");
		await(() -> result(chat, "广州塔") != null);
		((View) result(chat, "广州塔").getParent()).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ULinkAddressDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("广州市海珠区阅江西路222号", CurrApplication.getInstance().getPoiinfo().address);
	}

	@Test
	public void boundUserSearchesBySpeechAndTheRightButtonNeedsALogin() throws Exception {
		bind();
		ULinkActivity a = openULink();
		View chat = a.findViewById(R.id.llmain);
		await(() -> texts(chat).contains("欢迎使用U-Link"));
		// The voice button takes its recognised text from this property; the chat echoes it and
		// lists the matching result.
		System.setProperty("yccxy.speech", "火车站");
		a.findViewById(R.id.btnvoice).performClick();
		await(() -> result(chat, "广州火车站") != null);
		assertTrue(texts(chat).contains("您说的是  火车站"));

		// The right button opens the login screen while logged out and the favourite list once
		// logged in.
		a.findViewById(R.id.btnBaseHome).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login();
		a.findViewById(R.id.btnBaseHome).performClick();
		assertEquals(ULinkFavoriteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addressDetailSendsTheDestinationAndTogglesTheFavourite() throws Exception {
		bind();
		login();
		// The detail screen reads its place from the app's stored PoiInfo; the favourites table is
		// emptied so the button starts in its add state.
		PoiInfo poi = new PoiInfo();
		poi.name = "广州南站";
		poi.address = "广州市番禺区石壁街道南站北路";
		poi.location = new LatLng(22.99551, 113.27637);
		CurrApplication.getInstance().setPoiinfo(poi);
		server.db.delete("ulink_favorites");
		ULinkAddressDetailActivity a = Robolectric.buildActivity(ULinkAddressDetailActivity.class).setup().get();
		assertEquals("目的地：广州南站", ((TextView) a.findViewById(R.id.tvname)).getText().toString());
		// The map gets exactly one overlay for the place.
		assertEquals(1, ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays().size());

		// Sending stores one sent_addresses row carrying the bound code 8888 and the address as
		// occplace.
		a.findViewById(R.id.btnsendnavi).performClick();
		await(() -> server.db.table("sent_addresses").length() == 1);
		JSONObject sent = server.db.table("sent_addresses").getJSONObject(0);
		assertEquals("8888", sent.getString("code"));
		assertEquals("广州市番禺区石壁街道南站北路", sent.getString("occplace"));

		Button fav = a.findViewById(R.id.btnfavorte);
		assertEquals("收藏地址", fav.getText().toString());
		// Each click flips the label and the table follows: one row, then none, then one again.
		fav.performClick();
		await(() -> "取消收藏".equals(fav.getText().toString()));
		assertEquals("广州南站", server.db.first("ulink_favorites", "userid", "1").getString("addressname"));
		fav.performClick();
		await(() -> "收藏地址".equals(fav.getText().toString()));
		assertEquals(0, server.db.table("ulink_favorites").length());
		fav.performClick();
		await(() -> "取消收藏".equals(fav.getText().toString()));
		assertEquals(1, server.db.table("ulink_favorites").length());
	}

	@Test
	public void favouriteListOpensSendsAndRemovesAFavourite() throws Exception {
		bind();
		login();
		ULinkFavoriteActivity a = Robolectric.buildActivity(ULinkFavoriteActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lvfavrote);
		// User 1 has two favourites in the seed data; an item click passes the FavoteMDL to the
		// detail screen under favotemdl.
		await(() -> list.getAdapter().getCount() == 2);
		FavoteMDL first = (FavoteMDL) list.getAdapter().getItem(0);
		assertEquals("广州南站", first.getAddressname());

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ULinkAddressDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("广州南站", ((FavoteMDL) detail.getSerializableExtra("favotemdl")).getAddressname());

		AdapterView.OnItemLongClickListener longPress = list.getOnItemLongClickListener();
		// The long press is consumed, returning true, and opens a dialog whose send entry posts
		// the address for DEVICE.
		assertTrue(longPress.onItemLongClick(list, null, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.tvsendnavi).performClick();
		await(() -> server.db.table("sent_addresses").length() == 1);
		assertEquals(DEVICE, server.db.table("sent_addresses").getJSONObject(0).getString("clientid"));
		assertEquals("广州市番禺区石壁街道南站北路", server.db.table("sent_addresses").getJSONObject(0).getString("occplace"));

		// A second long press on the same row, this time choosing cancel, deletes that favourite
		// on the server and closes the dialog.
		longPress.onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvcancel).performClick();
		int mine = server.db.where("joins", "memberid", "1").length();
		await(() -> list.getAdapter().getCount() == mine);
		assertEquals(null, server.db.first("ulink_favorites", "addressname", "广州南站"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aUnitIsBoundOnlyByAKnownCode() throws Exception {
		ULinkService ws = new ULinkService();
		// Every reply's status is read through JUtil.GetJsonStatu; the device starts unbound, and
		// a wrong code fails with an error message.
		assertFalse(JUtil.GetJsonStatu(ws.checkbind(DEVICE)));
		JSONObject wrong = ws.bind("0000", DEVICE);
		assertFalse(JUtil.GetJsonStatu(wrong));
		assertEquals("绑定码无效，请核对车机上显示的绑定码", JUtil.GetErrorString(wrong, "msg"));
		// Sending an address is refused while the device is unbound.
		assertFalse(JUtil.GetJsonStatu(ws.sendAddress(DEVICE, "23.1", "113.3", "某地")));
		// A code the server knows binds this device only, and addresses sent afterwards carry that
		// code.
		assertTrue(JUtil.GetJsonStatu(ws.bind("2468", DEVICE)));
		assertTrue(JUtil.GetJsonStatu(ws.checkbind(DEVICE)));
		assertFalse(JUtil.GetJsonStatu(ws.checkbind("another-device")));
		assertTrue(JUtil.GetJsonStatu(ws.sendAddress(DEVICE, "23.1", "113.3", "某地")));
		assertEquals("2468", server.db.first("sent_addresses", "occplace", "某地").getString("code"));
	}

	@Test
	public void favouritesBelongToTheirUser() throws Exception {
		ULinkService ws = new ULinkService();
		// Adds a favourite for user 1 and takes its id from the reply, then checks the list shows
		// it first with an insert time.
		JSONObject added = ws.favoriteAddress("1", "23.13", "113.32", "天河城", "广州市天河区天河路208号");
		List<FavoteMDL> rows = JUtil.fromJson(added, new TypeToken<List<FavoteMDL>>() {}.getType());
		String id = rows.get(0).getId();
		List<FavoteMDL> mine = JUtil.fromJson(ws.queryFavoriteAddress("1"), new TypeToken<List<FavoteMDL>>() {}.getType());
		assertEquals("天河城", mine.get(0).getAddressname());
		assertNotNull(mine.get(0).getIntime());
		// Cancelling needs the owner's user id: user 2 fails, user 1 succeeds, leaving the two
		// seeded favourites.
		assertFalse(JUtil.GetJsonStatu(ws.cancleFavoriteAddress("2", id)));
		assertTrue(JUtil.GetJsonStatu(ws.cancleFavoriteAddress("1", id)));
		assertEquals(2, ((List<?>) JUtil.fromJson(ws.queryFavoriteAddress("1"), new TypeToken<List<FavoteMDL>>() {}.getType())).size());
	}

	static <T> T fragment(NewClubActivity a, Class<T> c) {
		// Returns the first attached fragment of the class, cast to it, or null.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (c.isInstance(f)) return c.cast(f);
		return null;
	}

	/** The shown ad of the header pager whose text is the given one. */
	static View ad(ViewPager pager, String remark) {
		// Only pages the pager has currently created are its children, so a test must set the item
		// and idle the looper before an ad can be found.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof AdView && texts(pager.getChildAt(i)).contains(remark)) return pager.getChildAt(i);
		return null;
	}

	@Test
	public void clubTabsShowRecentEventsWithAdsAndHotEventsAndOpenThem() throws Exception {
		NewClubActivity a = Robolectric.buildActivity(NewClubActivity.class).setup().get();
		// The tab indicator's texts, in tab order.
		assertEquals(Arrays.asList("最新活动", "新车试驾", "二手市场", "会员福利", "车友报料"), texts(a.findViewById(R.id.indicator)));
		ListView list = fragment(a, CarClub_RecentNew_Fragment.class).getView().findViewById(R.id.lvContent);
		// The list has a header, so position 0 is the ad pager's view and events start at position
		// 1.
		ViewPager pager = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.cusvpager);
		// Three events after the header and four ad pages; each listed event has ishot "0".
		await(() -> list.getAdapter().getCount() == 4 && pager.getAdapter().getCount() == 4);
		for (int i = 1; i < 4; i++)
			assertEquals("0", ((ResentNewsMDL) list.getAdapter().getItem(i)).getIshot());

		// Clicking an event opens its detail with type fromparent and the same event passed as
		// newsmdl.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("fromparent", detail.getStringExtra("type"));
		assertEquals(((ResentNewsMDL) list.getAdapter().getItem(1)).getId(), ((ResentNewsMDL) detail.getSerializableExtra("newsmdl")).getId());

		// Makes the pager rebuild its pages, then idles so they are created before paging.
		pager.getAdapter().notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// This ad opens LoadAdActivity with from set to otherad, while the ad on page 2 opens
		// event 1's detail.
		ad(pager, "车友会会员招募，专享保养折扣").findViewById(R.id.viewclick).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadAdActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("otherad", page.getStringExtra("from"));
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ad(pager, "从化温泉自驾游火热报名中").findViewById(R.id.viewclick).performClick();
		assertEquals("1", ((ResentNewsMDL) shadowOf(a).getNextStartedActivity().getSerializableExtra("newsmdl")).getId());
	}

	@Test
	public void aRecycledEventRowShowsItsOwnPhotoAndMark() throws Exception {
		// An extra event with ishot "0", so the list becomes header plus four events.
		server.db.insert("club_events", "id", new JSONObject().put("kind", "event").put("title", "车友会年检讲座")
				.put("photourl", "/files/club/e3.png").put("canjoin", "12001").put("ishot", "0"));
		NewClubActivity a = Robolectric.buildActivity(NewClubActivity.class).setup().get();
		ListView list = fragment(a, CarClub_RecentNew_Fragment.class).getView().findViewById(R.id.lvContent);
		await(() -> list.getAdapter().getCount() == 5);
		// Row 4 is the new event, built without a recycled view, and row 1 a fresh view of the
		// event at position 1, kept for comparison.
		View row = list.getAdapter().getView(4, null, list), fresh = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.tvMark).getVisibility());
		await(() -> StartAndNewsTest.picture(row) != null && StartAndNewsTest.picture(fresh) != null);
		// Rebinds row 4's view to position 1; its mark turns visible and its picture must become
		// position 1's rather than keep the old one.
		list.getAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvMark).getVisibility());
		await(() -> StartAndNewsTest.picture(row) == StartAndNewsTest.picture(fresh));
	}

	@Test
	public void newCarsAndUsedMarketTabsListTheirCarsAndOpenThePage() throws Exception {
		NewClubActivity a = Robolectric.buildActivity(NewClubActivity.class).setup().get();
		// Both tabs share the same layout ids, so one loop checks each list and the title text
		// above it.
		for (Class<? extends Fragment> tab : Arrays.asList(CarClub_NewCar_Fragment.class, CarClub_UsedMarket_Fragment.class)) {
			View v = fragment(a, tab).getView();
			ListView list = v.findViewById(R.id.lvContent);
			await(() -> list.getAdapter().getCount() > 0 && !"".equals(((TextView) v.findViewById(R.id.tvTitle)).getText().toString()));
			ResentNewsMDL first = (ResentNewsMDL) list.getAdapter().getItem(0);
			// Clicking the first car opens WebViewActivity with that car's content and type 0.
			list.performItemClick(null, 0, 0);
			Intent page = shadowOf(a).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(first.getContent(), page.getStringExtra("content"));
			assertEquals("0", page.getStringExtra("type"));
		}
	}

	NewDetailsActivity openEvent(String id) throws Exception {
		// Fetches the event by id and opens its detail the way the event list does, with type
		// fromparent.
		List<ResentNewsMDL> e = JUtil.fromJson(new CarClubWS(CurrApplication.getInstance()).fetchEventByID(id),
				new TypeToken<List<ResentNewsMDL>>() {}.getType());
		Intent in = new Intent(CurrApplication.getInstance(), NewDetailsActivity.class).putExtra("type", "fromparent")
				.putExtra("newsmdl", e.get(0));
		return Robolectric.buildActivity(NewDetailsActivity.class, in).setup().get();
	}

	@Test
	public void eventDetailShowsTheSignUpStateAndOpensTheFormAndTheForum() throws Exception {
		NewDetailsActivity a = openEvent("1");
		Button join = a.findViewById(R.id.btnjoin);
		assertTrue(join.isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlbottomview).getVisibility());
		// Signing up while logged out opens the login screen; after login the same button opens
		// the form for event 1.
		join.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login();
		join.performClick();
		Intent form = shadowOf(a).getNextStartedActivity();
		assertEquals(FillFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("1", form.getStringExtra("id"));

		// On an event detail the right button is shown with the 跟帖 label and opens the forum
		// thread for the event.
		Button forum = a.findViewById(R.id.btnBaseHome);
		assertEquals(View.VISIBLE, forum.getVisibility());
		assertEquals("跟帖", forum.getText().toString());
		forum.performClick();
		Intent thread = shadowOf(a).getNextStartedActivity();
		assertEquals(FollowForumActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("1", thread.getStringExtra("newsid"));

		// Event 2 shows a disabled button with the ended text, and event 3 hides the whole bottom
		// bar.
		NewDetailsActivity ended = openEvent("2");
		assertEquals("报名结束", ((Button) ended.findViewById(R.id.btnjoin)).getText().toString());
		assertFalse(ended.findViewById(R.id.btnjoin).isEnabled());
		assertEquals(View.GONE, openEvent("3").findViewById(R.id.rlbottomview).getVisibility());
	}

	@Test
	public void anEventFromTheMainAdIsFetchedById() throws Exception {
		// frommainsp passes only an id, so the detail screen fetches the event itself; once
		// loaded, the title shows the event's subtitle.
		Intent in = new Intent(CurrApplication.getInstance(), NewDetailsActivity.class).putExtra("type", "frommainsp").putExtra("id", "4");
		NewDetailsActivity a = Robolectric.buildActivity(NewDetailsActivity.class, in).setup().get();
		String subtitle = server.db.first("club_events", "id", "4").getString("subtitle");
		await(() -> subtitle.equals(((TextView) a.findViewById(R.id.tvTitle)).getText().toString()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnjoin).getVisibility());
	}

	@Test
	public void anEventThatIsNotFoundLeavesItsLinkAndSignUpIdle() throws Exception {
		login();
		Intent in = new Intent(CurrApplication.getInstance(), NewDetailsActivity.class).putExtra("type", "frommainsp").putExtra("id", "99");
		NewDetailsActivity a = Robolectric.buildActivity(NewDetailsActivity.class, in).setup().get();
		// Waits for the latest dialog to close after id 99 is not found; neither the link nor the
		// sign-up button then starts anything.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.tvApply).performClick();
		a.findViewById(R.id.btnjoin).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void mySignUpsListTheUsersSignUpsAndOpenOneForEditing() throws Exception {
		login();
		// Signs user 1 up for event 4 through the web service, with no companions in people.
		JSONObject sign = new JSONObject().put("newsid", "4").put("name", "老司机").put("idcard", "440106198001011234")
				.put("phone", "13800138000").put("address", "广州市天河区").put("memberid", "1").put("people", new org.json.JSONArray());
		assertTrue(JUtil.GetJsonStatu(new CarClubWS(CurrApplication.getInstance()).join(sign.toString())));
		MyJoinActivity a = Robolectric.buildActivity(MyJoinActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lvjoin);
		// The list shows one row per joins row of member 1.
		int mine = server.db.where("joins", "memberid", "1").length();
		await(() -> list.getAdapter().getCount() == mine);
		// The first row opens the detail in edit mode with the event and a joinid; that detail's
		// button then opens the form in edit mode with the same joinid.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("true", detail.getStringExtra("edit"));
		assertEquals("4", ((ResentNewsMDL) detail.getSerializableExtra("newsmdl")).getId());

		NewDetailsActivity d = Robolectric.buildActivity(NewDetailsActivity.class, detail).setup().get();
		Button join = d.findViewById(R.id.btnjoin);
		assertEquals("报名详情", join.getText().toString());
		join.performClick();
		Intent form = shadowOf(d).getNextStartedActivity();
		assertEquals("true", form.getStringExtra("edit"));
		assertEquals(detail.getStringExtra("joinid"), form.getStringExtra("joinid"));
	}
}
