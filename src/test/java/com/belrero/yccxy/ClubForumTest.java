/*
 * Exercises club and news forum threads, event sign-up forms and the club's new and used car tabs
 * against the ServerCase server. These are driven both through the screens and directly through
 * the web service classes. A test that posts or signs up first calls login, which puts a fixed
 * user with userid "1" into CurrApplication; logout runs after every test so the next one starts
 * signed out. Results are checked on screen after await and again in the server's stored rows.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.fragment.CarClub_NewCar_Fragment;
import com.belrero.yccxy.fragment.CarClub_UsedMarket_Fragment;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.JoinService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.CarClubWS;
import com.belrero.yccxy.webservices.OtherWS;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ClubForumTest extends ServerCase {

	/**
	 * Sets both the user object and the isLogin flag. Server rows written while signed in are
	 * later checked against this userid "1", as memberid or userid.
	 */
	private static void login() {
		CurrApplication app = CurrApplication.getInstance();
		app.setUser(new Gson().fromJson("{\"userid\":\"1\",\"name\":\"老司机\"}", User.class));
		app.isLogin = true;
	}

	/**
	 * Clears the signed-in state after every test, so a test that never calls login, such as
	 * postingNeedsALogin, starts signed out.
	 */
	@After
	public void logout() {
		CurrApplication.getInstance().isLogin = false;
		CurrApplication.getInstance().setUser(null);
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * A ListView has child views only for visible positions. setSelection scrolls the wanted
	 * position in, the await waits until it falls within the laid-out children, and the child
	 * index is the position minus the first visible one. For example, position 12 with first
	 * visible 10 gives child 2.
	 */
	private static View row(ListView lv, int position) throws Exception {
		lv.setSelection(position);
		await(() -> position >= lv.getFirstVisiblePosition()
				&& position - lv.getFirstVisiblePosition() < lv.getChildCount());
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	// A club event's thread in pages of 10; post, praise and comment, each showing after the reload.
	@Test
	public void forumThreadPostsPraisesAndComments() throws Exception {
		// Posting, praising and replying each need a signed-in user.
		login();
		FollowForumActivity a = Robolectric.buildActivity(FollowForumActivity.class,
				new Intent().putExtra("newsid", "1")).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvfollow);
		// The first page holds 10 posts.
		await(() -> a.lists.size() == 10);
		assertEquals("越秀老李", a.lists.get(0).getForumusername());
		assertEquals(2, a.lists.get(0).getPraiselist().size());

		// Load more appends the second page, 2 posts, for 12 in all. With nothing left to load,
		// the footer with the button is removed.
		a.findViewById(R.id.loadmorebutton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> a.lists.size() == 12);
		assertEquals(0, lv.getFooterViewsCount());

		type(a.getWindow().getDecorView(), R.id.et1156_1, "我也报名了，车上还有两个位");
		a.findViewById(R.id.btnsendfollow).performClick();
		// After a post the thread reloads from page one, so the list is back to 10 with the new
		// post first.
		await(() -> a.lists.size() == 10 && "我也报名了，车上还有两个位".equals(a.lists.get(0).getContent()));
		assertEquals("老司机", ((TextView) row(lv, 0).findViewById(R.id.tvuname)).getText().toString());

		// Praise by the signed-in user adds one entry to the post's praise list, and the row shows
		// the count as "1顶".
		row(lv, 0).findViewById(R.id.btnup).performClick();
		await(() -> a.lists.get(0).getPraiselist().size() == 1);
		assertEquals("1顶", ((TextView) row(lv, 0).findViewById(R.id.tvupcount)).getText().toString());

		// Replying opens a dialog. Sending from it adds the comment to the post, draws it as a
		// child of the row's lldiscuss layout, and dismisses the dialog.
		row(lv, 0).findViewById(R.id.btnhuifu).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.et1320_1)).setText("好的，算我一个");
		reply.findViewById(R.id.btn1323_2).performClick();
		await(() -> a.lists.get(0).getCommentlist().size() == 1);
		LinearLayout discuss = (LinearLayout) row(lv, 0).findViewById(R.id.lldiscuss);
		await(() -> discuss.getChildCount() == 1);
		assertEquals("好的，算我一个", ((TextView) discuss.getChildAt(0).findViewById(R.id.tvhuifucontent)).getText().toString());
		assertFalse(reply.isShowing());
	}

	// News thread: type "news" reads and writes the news forums, not the club's.
	@Test
	public void newsThreadUsesTheNewsForums() throws Exception {
		// The "type" extra set to "news" switches the thread. The news thread starts with 2 posts,
		// and the new post is stored with scope "news".
		login();
		FollowForumActivity a = Robolectric.buildActivity(FollowForumActivity.class,
				new Intent().putExtra("newsid", "1").putExtra("type", "news")).setup().get();
		await(() -> a.lists.size() == 2);
		type(a.getWindow().getDecorView(), R.id.et1156_1, "今早也堵了半小时");
		a.findViewById(R.id.btnsendfollow).performClick();
		await(() -> a.lists.size() == 3);
		JSONObject post = server.db.first("forums", "content", "今早也堵了半小时");
		assertEquals("news", post.getString("scope"));
	}

	/**
	 * No login call here, and logout ran after the previous test. Sending is stopped on the phone
	 * with a toast, so the server never stores the post.
	 */
	@Test
	public void postingNeedsALogin() throws Exception {
		FollowForumActivity a = Robolectric.buildActivity(FollowForumActivity.class,
				new Intent().putExtra("newsid", "1")).setup().get();
		await(() -> a.lists.size() == 10);
		type(a.getWindow().getDecorView(), R.id.et1156_1, "hello");
		a.findViewById(R.id.btnsendfollow).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(server.db.first("forums", "content", "hello"));
	}

	@Test
	public void aUserPraisesAPostOnlyOnce() throws Exception {
		// Post 3 is a club post praised by user 1. The second praise is refused and no second
		// praise row is stored.
		CarClubWS ws = new CarClubWS(RuntimeEnvironment.getApplication());
		assertTrue(JUtil.GetJsonStatu(ws.addPraiseOnForum("3", "1")));
		JSONObject again = ws.addPraiseOnForum("3", "1");
		assertFalse(JUtil.GetJsonStatu(again));
		assertEquals("您已经顶过了", JUtil.GetErrorString(again, "msg"));
		assertEquals(1, server.db.where("forum_praises", "forumid", "3").length());
		// a club post is not praised through the news routes
		assertFalse(JUtil.GetJsonStatu(new OtherWS(RuntimeEnvironment.getApplication()).addPraiseOnForum("3", "1")));
	}

	// The sign-up form with an added person, one removed; sending stores it and the count grows.
	@Test
	public void signUpStoresTheRegistrantAndTheAddedPeople() throws Exception {
		// Event 4's sign-up. Each extra person is added through the llother subform and listed in
		// llpeople; one is removed; the registrant's own 18-digit ID number is required before
		// sending.
		login();
		FillFormActivity a = Robolectric.buildActivity(FillFormActivity.class, new Intent().putExtra("id", "4")).setup().get();
		View root = a.getWindow().getDecorView();
		LinearLayout people = (LinearLayout) a.findViewById(R.id.llpeople);
		String[][] extras = {{"李女士", "44010419820202002X", "13800138001"}, {"王伯", "440104195005050031", "13800138002"}};
		for (String[] p : extras) {
			// rlother shows the subform for another person. btnconfirm adds a row to llpeople and
			// hides the subform again, as checked after the loop.
			a.findViewById(R.id.rlother).performClick();
			assertEquals(View.VISIBLE, a.findViewById(R.id.llother).getVisibility());
			type(root, R.id.etName1, p[0]);
			type(root, R.id.etCreditNum1, p[1]);
			type(root, R.id.etPhone1, p[2]);
			type(root, R.id.etAddr1, "广州市天河区");
			a.findViewById(R.id.btnconfirm).performClick();
		}
		assertEquals(2, people.getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.llother).getVisibility());

		// rlseedetail loads that person back into the subform, here the second person's ID number.
		people.getChildAt(1).findViewById(R.id.rlseedetail).performClick();
		assertEquals("440104195005050031", ((EditText) a.findViewById(R.id.etCreditNum1)).getText().toString());
		// Delete asks for confirmation first. The row goes only after the positive button, and the
		// await allows for removal after the click.
		people.getChildAt(1).findViewById(R.id.ivdel).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> people.getChildCount() == 1);

		type(root, R.id.etName, "老司机");
		// A 16-digit ID number is rejected with the same message as an empty one, and the server
		// stores no join for event 4.
		type(root, R.id.etCreditNum, "4401041980010100");
		type(root, R.id.etPhone, "13800138000");
		type(root, R.id.etAddr, "广州市天河区");
		a.findViewById(R.id.btnJoin).performClick();
		assertEquals("请输入身份证号", ((EditText) a.findViewById(R.id.etCreditNum)).getError().toString());
		assertEquals(0, server.db.where("joins", "newsid", "4").length());

		type(root, R.id.etCreditNum, "440104198001010015");
		a.findViewById(R.id.btnJoin).performClick();
		// The form finishes itself after a successful send.
		await(a::isFinishing);
		// The join is stored as member "1" with status 12201. Its people rows list the registrant
		// first with userid "1", then the added person with userid "0".
		JSONObject join = server.db.first("joins", "newsid", "4");
		assertEquals("1", join.getString("memberid"));
		assertEquals("12201", join.getString("status"));
		JSONArray stored = server.db.where("join_people", "joinid", join.getString("joinid"));
		assertEquals(2, stored.length());
		assertEquals("1", stored.getJSONObject(0).getString("userid"));
		assertEquals("李女士", stored.getJSONObject(1).getString("username"));
		assertEquals("0", stored.getJSONObject(1).getString("userid"));

		// Event 4's join count now reads 2.
		JSONObject event = new CarClubWS(a).fetchEventByID("4").getJSONArray("data").getJSONObject(0);
		assertEquals("2", event.getString("numjoin"));
	}

	// Sign-up form in edit mode: a waiting sign-up loads its people and saves changes.
	@Test
	public void aWaitingSignUpIsEditedInTheForm() throws Exception {
		// A join for event 5 is made directly through the service, with one added person, so the
		// form can open it by its joinid in edit mode.
		login();
		JSONObject in = new JSONObject().put("newsid", "5").put("name", "老司机").put("idcard", "440104198001010015")
				.put("phone", "13800138000").put("address", "广州市天河区").put("memberid", "1")
				.put("people", new JSONArray().put(new JSONObject().put("name", "李女士").put("idcard", "44010419820202002X")
						.put("phone", "13800138001").put("address", "广州市天河区")));
		assertTrue(JUtil.GetJsonStatu(new CarClubWS(RuntimeEnvironment.getApplication()).join(in.toString())));
		String joinid = server.db.first("joins", "newsid", "5").getString("joinid");

		// status 12201 is the waiting state. The form loads the stored registrant and people from
		// the server, hence the await on the phone field.
		FillFormActivity a = Robolectric.buildActivity(FillFormActivity.class, new Intent().putExtra("id", "5")
				.putExtra("edit", "true").putExtra("joinid", joinid).putExtra("status", "12201")).setup().get();
		EditText phone = (EditText) a.findViewById(R.id.etPhone);
		await(() -> phone.getText().length() > 0);
		LinearLayout people = (LinearLayout) a.findViewById(R.id.llpeople);
		assertEquals(1, people.getChildCount());
		assertEquals("修改报名", ((TextView) a.findViewById(R.id.btnJoin)).getText().toString());

		// Saving an edit updates the stored rows in place. There are still 2 people rows, with the
		// registrant's new phone first.
		phone.setText("13922223333");
		a.findViewById(R.id.btnJoin).performClick();
		await(a::isFinishing);
		JSONArray stored = server.db.where("join_people", "joinid", joinid);
		assertEquals(2, stored.length());
		assertEquals("13922223333", stored.getJSONObject(0).getString("userphone"));
		assertEquals("李女士", stored.getJSONObject(1).getString("username"));
	}

	// Sign-up form in edit mode: a confirmed sign-up is shown read-only, and the server refuses changes to it.
	@Test
	public void aConfirmedSignUpCannotBeChanged() throws Exception {
		// Join 2 for event 2 exists before the test with status 12202. In edit mode the form hides
		// the send button and each person's delete icon.
		login();
		FillFormActivity a = Robolectric.buildActivity(FillFormActivity.class, new Intent().putExtra("id", "2")
				.putExtra("edit", "true").putExtra("joinid", "2").putExtra("status", "12202")).setup().get();
		EditText name = (EditText) a.findViewById(R.id.etName);
		await(() -> "老司机".equals(name.getText().toString()));
		assertEquals(View.GONE, a.findViewById(R.id.btnJoin).getVisibility());
		LinearLayout people = (LinearLayout) a.findViewById(R.id.llpeople);
		assertEquals(1, people.getChildCount());
		assertEquals(View.GONE, people.getChildAt(0).findViewById(R.id.ivdel).getVisibility());

		JSONArray change = new JSONArray().put(new JSONObject().put("joinid", "2").put("newsid", "2").put("userid", "1")
				.put("username", "老司机").put("idcard", "440104198001010015").put("userphone", "13911112222")
				.put("useraddress", "广州"));
		// A direct update to this join is refused and leaves the stored phone unchanged.
		JSONObject reply = new JoinService(a).updateJoinContactInfo(change.toString());
		assertFalse(JUtil.GetJsonStatu(reply));
		assertEquals("13800138000", server.db.first("join_people", "joinid", "2", "userid", "1").getString("userphone"));
		// The user's join list reports this join as status 12202, shown as 报名成功.
		JSONObject mine = new JoinService(a).fetchAllMyJoins("1").getJSONArray("data").getJSONObject(0);
		assertEquals("12202", mine.getString("status"));
		assertEquals("报名成功", mine.getString("joinstatus"));
	}

	@Test
	public void signUpIsRefusedWhenClosedOrTwice() throws Exception {
		CarClubWS ws = new CarClubWS(RuntimeEnvironment.getApplication());
		String body = "{\"name\":\"老司机\",\"idcard\":\"440104198001010015\",\"phone\":\"13800138000\",\"address\":\"广州\",\"memberid\":\"1\",\"people\":[],\"newsid\":";
		assertEquals("该活动已停止报名", JUtil.GetErrorString(ws.join(body + "\"2\"}"), "msg"));
		assertTrue(JUtil.GetJsonStatu(ws.join(body + "\"1\"}")));
		assertEquals("您已报名该活动", JUtil.GetErrorString(ws.join(body + "\"1\"}"), "msg"));
		// After the one accepted join, event 1's count reads 4.
		assertEquals("4", ws.fetchEventByID("1").getJSONArray("data").getJSONObject(0).getString("numjoin"));
	}

	/**
	 * Puts the fragment into a bare FragmentActivity's content view. commitNow runs the
	 * transaction before returning, so the fragment's views can be looked up at once.
	 */
	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return host;
	}

	// The new cars tab: headline and list; a tap opens the item's HTML in WebViewActivity.
	@Test
	public void newCarsTabShowsTheHeadlineAndOpensItems() throws Exception {
		// The new cars tab titles itself with the headline and lists 3 cars. The apply link opens
		// the headline's HTML in WebViewActivity, and a row tap opens that item's HTML.
		FragmentActivity host = host(new CarClub_NewCar_Fragment());
		TextView title = (TextView) host.findViewById(R.id.tvTitle);
		await(() -> "新款紧凑型轿车到店".equals(title.getText().toString()));
		ListView lv = (ListView) host.findViewById(R.id.lvContent);
		assertEquals(3, lv.getAdapter().getCount());
		View first = row(lv, 0);
		assertEquals("七座家用SUV上市", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
		// The first car's mark label is hidden.
		assertEquals(View.GONE, first.findViewById(R.id.tvMark).getVisibility());

		host.findViewById(R.id.tvApply).performClick();
		Intent headline = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), headline.getComponent().getClassName());
		assertTrue(headline.getStringExtra("content").contains("试驾享专属礼包"));

		lv.performItemClick(first, 0, 0);
		Intent item = shadowOf(host).getNextStartedActivity();
		assertTrue(item.getStringExtra("content").contains("第三排可放倒"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, item).setup().get();
		WebView wv = (WebView) web.findViewById(R.id.wvcontent);
		// WebViewActivity loads the "content" extra through loadDataWithBaseURL, exactly as
		// passed, instead of a URL.
		assertEquals(item.getStringExtra("content"), shadowOf(wv).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void usedMarketTabListsTheOtherCars() throws Exception {
		// The used market tab hides its apply link with INVISIBLE, not GONE. It lists 3 cars, and
		// a tap on row 2 passes that car's HTML on.
		FragmentActivity host = host(new CarClub_UsedMarket_Fragment());
		TextView title = (TextView) host.findViewById(R.id.tvTitle);
		await(() -> "车友转让：2019款两厢车".equals(title.getText().toString()));
		assertEquals(View.INVISIBLE, host.findViewById(R.id.tvApply).getVisibility());
		ListView lv = (ListView) host.findViewById(R.id.lvContent);
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(row(lv, 2), 2, 2);
		assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("content").contains("2016款手动挡轿车"));
	}

	@Test
	public void webPageScreenLoadsAUrl() {
		// The port is the server's own, and a "url" extra is loaded as given.
		String url = "http://127.0.0.1:" + server.port() + "/files/club/event1.html";
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wvcontent)).getLastLoadedUrl());
	}
}
