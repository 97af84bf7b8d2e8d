/*
 * Robolectric tests for the forgotten-password and profile pages, run against the test server that
 * ServerCase provides, whose stored rows are read through server.db. Each page test builds the
 * activity with setup(), drives it by clicks and typed text, blocks with await until an
 * asynchronous result shows, then checks both the screen and the server's data. Profile tests
 * start from openProfile, which logs the seeded user in first, so the page sees a login when it is
 * created. editField, changePassword and chooseRow act on the latest dialog or a showing popup and
 * must follow the click that opens it.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.utils.RegExpValidator;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AccountPagesTest extends ServerCase {

	@Test
	public void forgottenPasswordChecksTheCaptchaAndMailsTheNewPasswordToTheOwner() throws Exception {
		// setup() takes the activity through create, start and resume, so the captcha load has
		// begun before the test waits on it.
		ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		ImageView captcha = a.findViewById(R.id.ivforget);
		// The captcha arrives asynchronously, and its expected text must be known before a wrong
		// and a right code can be typed.
		await(() -> captcha.getDrawable() != null);
		EditText email = a.findViewById(R.id.etforget_email), yan = a.findViewById(R.id.etforgetimg);
		email.setText("driver@example.com");
		// a.word holds the code the page expects; appending "1" gives a guess that is certain to
		// differ.
		yan.setText(a.word + "1");
		a.findViewById(R.id.btnconfirm).performClick();
		// A wrong code is refused on the field itself, and the new-password panel must stay
		// hidden.
		assertEquals("验证码输入错误", yan.getError().toString());
		// Waits until the latest dialog has closed, so the check is over before the panel is
		// asserted hidden.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, a.findViewById(R.id.llshowpass).getVisibility());

		yan.setText(a.word);
		a.findViewById(R.id.btnconfirm).performClick();
		await(() -> a.findViewById(R.id.llshowpass).getVisibility() == View.VISIBLE);
		assertEquals("新密码已发送到您的邮箱", ((TextView) a.findViewById(R.id.tvforgetshowpass)).getText().toString());
		// The test server records outgoing mail; the first one to the address carries the new
		// password.
		JSONObject mail = server.db.first("mails", "to", "driver@example.com");
		// Takes the six digits that follow the fixed prefix in the mail text.
		Matcher m = Pattern.compile("新密码为(\\d{6})").matcher(mail.getString("text"));
		assertTrue(m.find());
		UserService ws = new UserService(a);
		// Logging in works with the mailed password and fails with the seeded one, which shows the
		// reset replaced the stored password.
		assertTrue(JUtil.GetJsonStatu(ws.UserLogin("driver@example.com", MD5Helper.GetMD5(m.group(1)))));
		assertFalse(JUtil.GetJsonStatu(ws.UserLogin("driver@example.com", MD5Helper.GetMD5("123456"))));
	}

	@Test
	public void profileShowsTheUserAndSavesEdits() throws Exception {
		// Starts logged in as the seeded user, whose row has userid "1".
		NewUserInfoActivity a = openProfile();
		assertEquals("老司机", text(a, R.id.tvname));
		assertEquals("13800138000", text(a, R.id.tvphone));
		assertEquals("男", text(a, R.id.tvsex));
		assertEquals("广州市天河区", text(a, R.id.tvaddress));
		assertEquals("driver@example.com", text(a, R.id.tvemail));

		// The label changes asynchronously after confirming, hence the wait before the next edit.
		editField(a, R.id.rlname, "新司机");
		await(() -> "新司机".equals(text(a, R.id.tvname)));

		// A five-digit number is refused with an error on the dialog's field, and the label keeps
		// the old number.
		Dialog phone = editField(a, R.id.rlphone, "12345");
		assertEquals("请输入正确的手机号", ((EditText) phone.findViewById(R.id.et1320_1)).getError().toString());
		editField(a, R.id.rlphone, "13912345678");
		await(() -> "13912345678".equals(text(a, R.id.tvphone)));

		editField(a, R.id.rladdress, "深圳市南山区");
		await(() -> "深圳市南山区".equals(text(a, R.id.tvaddress)));

		a.findViewById(R.id.rlsex).performClick();
		// Row 1 is the second entry of the gender popup; the label becomes the female text and the
		// server stores gender 2, in line with the codes on User.
		chooseRow(a.winsex, 1);
		await(() -> "女".equals(text(a, R.id.tvsex)));

		// Reads the stored row back to prove every edit reached the server, while email, which has
		// no editor here, stays as it was.
		JSONObject u = server.db.first("users", "userid", "1");
		assertEquals("新司机", u.getString("name"));
		assertEquals("13912345678", u.getString("phone"));
		assertEquals("深圳市南山区", u.getString("addr"));
		assertEquals(2, u.getInt("gender"));
		assertEquals("driver@example.com", u.getString("email"));
	}

	@Test
	public void chosenPictureIsUploadedAndBecomesTheIcon() throws Exception {
		NewUserInfoActivity a = openProfile();
		// A fake gallery entry: the content resolver returns a generated 1680x960 PNG for this
		// URI.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(1680, 960)));
		a.findViewById(R.id.rlicon).performClick();
		// Row 1 of the icon popup chooses the gallery, which starts an ACTION_PICK activity for a
		// result.
		chooseRow(a.win, 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds the picked URI back as if the gallery had returned it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		User me = CurrApplication.getInstance().getLoginUser();
		// Keeps the logged-in User object and waits for its iconurl to leave the empty string; the
		// wait relies on the seeded iconurl starting as "", since a null would end it at once.
		await(() -> !"".equals(me.getIconurl()));
		String url = me.getIconurl();
		assertEquals(url, server.db.first("users", "userid", "1").getString("iconurl"));
		assertTrue(url, url.contains("/files/upload/"));
		BufferedImage stored = ImageIO.read(new URL(url));
		// 840 is 1680 halved, so the stored picture was shrunk by a step of 2 before it was kept
		// on the server.
		assertEquals(840, stored.getWidth());

		// Tapping the icon row opens the large-image page with the same URL under the imgurl
		// extra.
		a.findViewById(R.id.rluicon).performClick();
		Intent large = shadowOf(a).getNextStartedActivity();
		assertEquals(new ComponentName(a, LoadLagerImageActivity.class), large.getComponent());
		assertEquals(url, large.getStringExtra("imgurl"));
	}

	@Test
	public void passwordChangeNeedsTheOldOneAndLogoutClearsTheLogin() throws Exception {
		NewUserInfoActivity a = openProfile();
		// A wrong old password is refused with a toast, so the right attempt that follows still
		// starts from the seeded password.
		changePassword(a, "654321", "abc123");
		await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		changePassword(a, "123456", "abc123");
		await(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The saved login now holds the MD5 of the new password, so the stored credentials match
		// the server.
		SharedPreferences pre = a.getSharedPreferences("longinvalue", 0);
		assertEquals(MD5Helper.GetMD5("abc123"), pre.getString("password", null));
		assertTrue(JUtil.GetJsonStatu(new UserService(a).UserLogin("driver@example.com", MD5Helper.GetMD5("abc123"))));

		a.findViewById(R.id.btnloginout).performClick();
		// Confirms the logout dialog; idling the main looper runs the posted work before the
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Logout clears the app's login state, blanks the saved username and password to empty
		// strings rather than removing them, and finishes the page.
		assertFalse(CurrApplication.getInstance().isLogin);
		assertNull(CurrApplication.getInstance().getLoginUser());
		assertEquals("", pre.getString("username", null));
		assertEquals("", pre.getString("password", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void validatorsRules() {
		// Each rule is checked on both sides: a mail without a dot suffix, phones of 10 digits or
		// starting with 2, passwords of 5 characters or with a space, and a 16-digit ID all fail.
		assertTrue(RegExpValidator.isEmail("driver@example.com"));
		assertFalse(RegExpValidator.isEmail("driver@example"));
		assertTrue(RegExpValidator.IsMobilephone("13912345678"));
		assertFalse(RegExpValidator.IsMobilephone("1391234567"));
		assertFalse(RegExpValidator.IsMobilephone("23912345678"));
		assertTrue(RegExpValidator.IsPassword("abc123"));
		assertFalse(RegExpValidator.IsPassword("abc12"));
		assertFalse(RegExpValidator.IsPassword("abc 123"));
		// 18 characters ending in X pass the rule of 17 digits plus a digit or X.
		assertTrue(RegExpValidator.IsIDcard("44010619900101123X"));
		assertFalse(RegExpValidator.IsIDcard("4401061990010112"));
	}


	/**
	 * Logs in through UserService, puts the first returned user into CurrApplication with isLogin
	 * set, and saves the username and MD5 password under longinvalue before starting the profile
	 * page, so the page finds the login at creation.
	 */
	private NewUserInfoActivity openProfile() throws Exception {
		UserService ws = new UserService(RuntimeEnvironment.getApplication());
		JSONObject login = ws.UserLogin("driver@example.com", MD5Helper.GetMD5("123456"));
		// The login reply's data is a list of users; only the first is used.
		List<User> users = JUtil.fromJson(login, new TypeToken<List<User>>() {}.getType());
		CurrApplication app = CurrApplication.getInstance();
		app.setUser(users.get(0));
		app.isLogin = true;
		app.getSharedPreferences("longinvalue", 0).edit().putString("username", "driver@example.com")
				.putString("password", MD5Helper.GetMD5("123456")).commit();
		return Robolectric.buildActivity(NewUserInfoActivity.class).setup().get();
	}

	/**
	 * Clicks a profile row, types into the latest dialog's single field and confirms; the dialog
	 * is returned so the caller can inspect the error when the value is refused.
	 */
	private static Dialog editField(Activity a, int row, String value) {
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et1320_1)).setText(value);
		d.findViewById(R.id.btnconfirm).performClick();
		return d;
	}

	/**
	 * Types the same new password twice, so only the old-password check can fail.
	 */
	private static void changePassword(Activity a, String old, String pass) {
		a.findViewById(R.id.rlpass).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et1320_1)).setText(old);
		((EditText) d.findViewById(R.id.etnewpass)).setText(pass);
		((EditText) d.findViewById(R.id.etnewpassagain)).setText(pass);
		d.findViewById(R.id.btnconfirm).performClick();
	}

	/**
	 * Clicks a row through a view built by the adapter, because performItemClick needs one; the
	 * popup's content view must be the ListView itself.
	 */
	private static void chooseRow(PopupWindow popup, int position) {
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A black RGB PNG of the given size; only its dimensions matter to the tests.
	 */
	private static byte[] png(int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
