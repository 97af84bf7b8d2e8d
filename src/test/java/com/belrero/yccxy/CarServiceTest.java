/*
 * Opens the car-service screens against the server that ServerCase provides and checks what each
 * one starts, loads or shows. The screens covered are the service menu's web pages, the violation
 * query form with its server rules, the car business menu and detail pages, public services,
 * feedback, recommended apps, and the help, about, settings and weibo pages. Helpers build an
 * activity through its whole start-up, read the base title bar, read the last URL a WebView
 * loaded, and build a list row from its adapter. Background replies are waited for with await, and
 * stored rows are read back through server.db.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.TrafficSearchWS;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

public class CarServiceTest extends ServerCase {

	/**
	 * setup() runs create through resume and makes the activity visible, so its views and click
	 * listeners are ready on return. The menus below pass no intent at all.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tvBaseTitle)).getText().toString();
	}

	/**
	 * The result is null until the WebView has been asked to load a URL. That is why
	 * helpAboutSettingsAndMicroblogOpen awaits it before checking the suffix.
	 */
	private static String loaded(Activity a, int webViewId) {
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** The row's view of a list, laid out by its adapter. */
	private static android.view.View row(ListView lv, int position) {
		// A null convert view makes the adapter inflate a fresh row. This works even for positions
		// the ListView has not laid out, so the row does not depend on what is on screen.
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Each menu row starts NewIllegalDetailActivity, which loads a portal page keyed by device id.
	 * The second row, for example, loads views/yearticket.php?u= followed by the id from
	 * CurrApplication, and titles the page 年票查询.
	 */
	@Test
	public void carServiceRowsOpenTheirPagesWithTheDeviceId() {
		NewIllegalActivity menu = open(NewIllegalActivity.class, null);
		String device = CurrApplication.getInstance().getDeviceID();
		int[] rows = {R.id.rljiaotongweifa, R.id.rlnianpiao, R.id.rlcarshui};
		String[] pages = {"illegal", "yearticket", "vehicletax"};
		String[] titles = {"交通违法查询", "年票查询", "车船税查询"};
		for (int i = 0; i < 3; i++) {
			menu.findViewById(rows[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			NewIllegalDetailActivity page = open(NewIllegalDetailActivity.class, next);
			assertEquals("http://wx.portal.example/app/application/views/" + pages[i] + ".php?u=" + device, loaded(page, R.id.wv));
			assertEquals(titles[i], title(page));
			assertFalse(((WebView) page.findViewById(R.id.wv)).getSettings().getAllowFileAccess()); // remote pages only
		}
	}

	/**
	 * The form checks its fields in a fixed order: plate, engine, frame, then the captcha word.
	 * Only the server's latest captcha word lets the query through to a result list.
	 */
	@Test
	public void violationQueryChecksTheFormAndListsThePlatesViolations() throws Exception {
		TrafficSearchActivity form = open(TrafficSearchActivity.class, null);
		ImageView captcha = form.findViewById(R.id.ivyan);
		// The captcha image is fetched in the background, so app time is advanced and the image
		// awaited before the form is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> captcha.getDrawable() != null);

		EditText plate = form.findViewById(R.id.et1535), engine = form.findViewById(R.id.etengine),
				frame = form.findViewById(R.id.etranckno), word = form.findViewById(R.id.etyang);
		// Each click stops at the first empty field and sets its error. Filling one field at a
		// time therefore walks the four messages in order, and no activity is started while any
		// field is empty.
		form.findViewById(R.id.btntijiao).performClick();
		assertEquals("请输入车牌号", String.valueOf(plate.getError()));
		plate.setText("a12345");
		form.findViewById(R.id.btntijiao).performClick();
		assertEquals("请输入发动机号", String.valueOf(engine.getError()));
		engine.setText("163521");
		form.findViewById(R.id.btntijiao).performClick();
		assertEquals("请输入车架号", String.valueOf(frame.getError()));
		frame.setText("184512");
		form.findViewById(R.id.btntijiao).performClick();
		assertEquals("请输入验证码", String.valueOf(word.getError()));
		assertNull(shadowOf(form).getNextStartedActivity());

		form.findViewById(R.id.rlcartype).performClick();
		// Choosing item 0 of the car-type dialog writes 小型汽车 into the type row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("小型汽车", ((TextView) form.findViewById(R.id.tv1526_1)).getText().toString());

		// The right word is read from the server's captcha row for device "0". The wrong word is
		// chosen so it can never equal the right one: "1111" if the right word is "0000", else
		// "0000".
		String right = server.db.first("captchas", "deviceid", "0").getString("word");
		word.setText(right.equals("0000") ? "1111" : "0000");
		form.findViewById(R.id.btntijiao).performClick();
		await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form).getNextStartedActivity());

		word.setText(right);
		form.findViewById(R.id.btntijiao).performClick();
		// peek leaves the intent queued, so the get on the next line still finds it for opening
		// the result screen.
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		TrafficSearchResultActivity result = open(TrafficSearchResultActivity.class, shadowOf(form).getNextStartedActivity());
		ListView lv = result.findViewById(R.id.lvresult);
		assertEquals(2, lv.getAdapter().getCount());
		android.view.View first = row(lv, 0), second = row(lv, 1);
		assertEquals("广州市天河区天河路与体育东路交叉口", ((TextView) first.findViewById(R.id.tvwfdz)).getText().toString());
		assertEquals("200", ((TextView) first.findViewById(R.id.tvfkje)).getText().toString());
		assertEquals("未处理", ((TextView) first.findViewById(R.id.tvclbs)).getText().toString());
		assertEquals("已处理", ((TextView) second.findViewById(R.id.tvjkbs)).getText().toString());
	}

	/**
	 * Calls the web service directly. A query fails before any captcha exists, an older captcha
	 * stops working once a new one is fetched, and a right captcha still needs the car's type,
	 * engine and frame numbers to match.
	 */
	@Test
	public void violationQueryNeedsTheLatestCaptchaAndTheCarsNumbers() throws Exception {
		TrafficSearchWS ws = new TrafficSearchWS(RuntimeEnvironment.getApplication());
		assertFalse(JUtil.GetJsonStatu(ws.getOthersVehicleViolationListCaptchaword("01", "粤S5D203", "YC", "762340", "120908", "1234")));
		assertTrue(JUtil.GetJsonStatu(ws.fetchCaptchaImage("0", "07", "0701")));
		String first = server.db.first("captchas", "deviceid", "0").getString("word");
		ws.fetchCaptchaImage("0", "07", "0701");
		String latest = server.db.first("captchas", "deviceid", "0").getString("word");
		// Two fetches can produce the same word. The stale-word check runs only when they differ,
		// because a repeated word would still be valid.
		if (!first.equals(latest))
			assertFalse(JUtil.GetJsonStatu(ws.getOthersVehicleViolationListCaptchaword("01", "粤S5D203", "YC", "762340", "120908", first)));
		// Only the engine number differs from the successful query below ("000000" instead of
		// "762340"), and it yields the vehicle-mismatch message.
		JSONObject wrongCar = ws.getOthersVehicleViolationListCaptchaword("01", "粤S5D203", "YC", "000000", "120908", latest);
		assertEquals("车辆信息不符，请核对号牌、发动机号和车架号", JUtil.GetErrorString(wrongCar, "msg"));
		JSONObject wrongType = ws.getOthersVehicleViolationListCaptchaword("02", "粤S5D203", "YC", "762340", "120908", latest);
		assertFalse(JUtil.GetJsonStatu(wrongType));
		JSONObject ok = ws.getOthersVehicleViolationListCaptchaword("01", "粤S5D203", "YC", "762340", "120908", latest);
		assertEquals(1, ok.getJSONArray("data").length());
		// A known car with no violations still returns a data array, just an empty one.
		JSONObject clean = ws.getOthersVehicleViolationListCaptchaword("02", "粤B88888", "YC", "4031786", "D40317", latest);
		assertEquals(0, clean.getJSONArray("data").length());
	}

	/**
	 * Nine entries start detail pages with ids "1" to "9" in array order, while ib5 opens the
	 * violation query form. The detail page titles itself from the server, loads that entry's
	 * HTML, and handles back as WebView history first.
	 */
	@Test
	public void carBusinessEntriesOpenTheirPages() throws Exception {
		CarBussinessActivity menu = open(CarBussinessActivity.class, null);
		int[] entries = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.ib6, R.id.ib7, R.id.ib8, R.id.ib9, R.id.ib10};
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(String.valueOf(i + 1), shadowOf(menu).getNextStartedActivity().getStringExtra("id"));
		}
		menu.findViewById(R.id.ib5).performClick();
		assertEquals(TrafficSearchActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		CarBussinessDetail page = open(CarBussinessDetail.class, new Intent().putExtra("id", "5"));
		await(() -> "新车上牌".equals(title(page)));
		assertTrue(loaded(page, R.id.wvdetail).endsWith("/files/carbussiness/5.html"));
		WebView wv = page.findViewById(R.id.wvdetail);
		assertFalse(wv.getSettings().getAllowFileAccess());

		// Two history entries give the WebView a page to go back to, so the first back press has
		// somewhere to go.
		shadowOf(wv).pushEntryToHistory(loaded(page, R.id.wvdetail)); // the page, then a link followed from it
		shadowOf(wv).pushEntryToHistory("http://127.0.0.1/files/carbussiness/1.html");
		// A key other than back neither navigates nor finishes the page.
		press(page, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertFalse(page.isFinishing());
		// With history, the first back calls goBack once and keeps the page. After that nothing is
		// left to go back to, so the second back finishes it.
		press(page, KeyEvent.KEYCODE_BACK);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(page.isFinishing());
		press(page, KeyEvent.KEYCODE_BACK);
		assertTrue(page.isFinishing());

		// Id 99 has no entry on the server. The page loads nothing, but its loading dialog still
		// has to close, which the await checks.
		open(CarBussinessDetail.class, new Intent().putExtra("id", "99"));
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing()); // no such entry: no page, and the loading dialog closes
	}

	/**
	 * Sends a down then an up event, as a real key press does, so handlers on either event see the
	 * key.
	 */
	private static void press(Activity a, int key) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	/**
	 * The list fills after a server fetch with five services. Row 3 opens a titled detail page
	 * whose JavaScript bridge opens a full-size picture, while row 4 starts nothing.
	 */
	@Test
	public void publicServicesListOpensPagesAndThePagesPicture() throws Exception {
		PublicServiceActivity list = open(PublicServiceActivity.class, null);
		ListView lv = list.findViewById(R.id.lvpub);
		await(() -> lv.getAdapter().getCount() == 5);
		android.view.View fuel = row(lv, 3);
		assertEquals("加油站分布", ((TextView) fuel.findViewById(R.id.tvtitle)).getText().toString());
		assertNotNull(((ImageView) fuel.findViewById(R.id.ivicon)).getDrawable());

		// position 3 and id 3 match the row's index. The started intent carries the row title as
		// its "title" extra.
		lv.performItemClick(fuel, 3, 3);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("加油站分布", next.getStringExtra("title"));
		lv.performItemClick(row(lv, 4), 4, 4);
		assertNull(shadowOf(list).getNextStartedActivity());

		PubServiceDetailActivity page = open(PubServiceDetailActivity.class, next);
		assertEquals("加油站分布", title(page));
		assertTrue(loaded(page, R.id.wvservice).endsWith("/files/pubservice/fuel.html"));
		// The bridge is registered under the name "app". WebView exposes to page scripts only the
		// methods annotated with @JavascriptInterface, so the annotation is asserted as well as
		// the call.
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wvservice)).getJavascriptInterface("app");
		Method show = bridge.getClass().getMethod("showApppic", String.class);
		assertNotNull(show.getAnnotation(JavascriptInterface.class));
		// The bridge's class need not be public, and reflection cannot invoke even a public method
		// through a non-public class without this.
		show.setAccessible(true);
		show.invoke(bridge, "http://127.0.0.1/files/pubservice/fuelmap.png");
		Intent picture = shadowOf(page).getNextStartedActivity();
		assertEquals(LoadLagerImageActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://127.0.0.1/files/pubservice/fuelmap.png", picture.getStringExtra("imgurl"));
		// noclick is passed as the string "true", not as a boolean extra.
		assertEquals("true", picture.getStringExtra("noclick"));
	}

	/**
	 * With the contact left empty, the error lands on the contact field and nothing is sent. Once
	 * both fields are filled, the sent feedback clears both fields and is stored under its
	 * contact.
	 */
	@Test
	public void feedbackNeedsBothFieldsAndIsStored() throws Exception {
		FeedbackActivity page = open(FeedbackActivity.class, null);
		EditText content = page.findViewById(R.id.feedback_content_et), contact = page.findViewById(R.id.feedback_contact_et);
		content.setText("希望增加充电桩查询");
		page.findViewById(R.id.feedback_commit_button).performClick();
		assertEquals("请输入您的联系信息！", String.valueOf(contact.getError()));
		contact.setText("13800138000");
		page.findViewById(R.id.feedback_commit_button).performClick();
		await(() -> content.getText().length() == 0 && contact.getText().length() == 0);
		JSONObject stored = server.db.first("feedback", "contact", "13800138000");
		assertEquals("希望增加充电桩查询", stored.getString("content"));
	}

	/**
	 * Three recommended apps load from the server. The download button on row 1 opens that app's
	 * page on the server as an ACTION_VIEW intent.
	 */
	@Test
	public void recommendedAppsListAndDownload() throws Exception {
		RecommandActivity page = open(RecommandActivity.class, null);
		ListView lv = page.findViewById(R.id.recommand_applist_lv);
		await(() -> lv.getAdapter().getCount() == 3);
		android.view.View app = row(lv, 1);
		assertEquals("停车位查询", ((TextView) app.findViewById(R.id.recommand_name_tv)).getText().toString());
		app.findViewById(R.id.recommand_download_button).performClick();
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().toString().endsWith("/files/apps/parking.html"));
	}

	/**
	 * Help loads its page in the background, so the URL is awaited before its suffix is checked.
	 * The other three screens set their titles during setup.
	 */
	@Test
	public void helpAboutSettingsAndMicroblogOpen() throws Exception {
		HelpActivity help = open(HelpActivity.class, null);
		await(() -> loaded(help, R.id.wvhelp) != null);
		assertTrue(loaded(help, R.id.wvhelp).endsWith("/files/help.html"));
		assertEquals("关于我们", title(open(AboutusActivity.class, null)));
		assertEquals("设置", title(open(SettingActivity.class, null)));
		SinaWeiBoActivity weibo = open(SinaWeiBoActivity.class, null);
		assertEquals("官方微博", title(weibo));
		assertNotNull(loaded(weibo, R.id.wvsina));
		weibo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(weibo.isFinishing());
	}
}
