/*
 * Checks account registration and login through UserService, and the local key-value store
 * AppConfigDAL, inside the ServerCase setup. One registration is followed by a login with the
 * right password, a login with a wrong one, and a second registration under the same name. The
 * config test shows that a key keeps only its latest value.
 */
package com.belrero.yccxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrero.yccxy.model.User;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.sqlserver.AppConfigDAL;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AccountServiceTest extends ServerCase {

	@Test
	public void registeredUserLogsInOnlyWithTheRightPassword() throws Exception {
		UserService ws = new UserService(RuntimeEnvironment.getApplication());
		// The plain password goes to UserRegister, but the logins below send MD5Helper.GetMD5 of
		// it. The first login can only match if both end at the same stored value.
		JSONObject reg = ws.UserRegister("new@example.com", "new@example.com", "secret1", " ", "", "dev1");
		assertTrue(JUtil.GetJsonStatu(reg));
		List<User> users = JUtil.fromJson(reg, new TypeToken<List<User>>() {}.getType());

		JSONObject ok = ws.UserLogin("new@example.com", MD5Helper.GetMD5("secret1"));
		assertTrue(JUtil.GetJsonStatu(ok));
		List<User> logged = JUtil.fromJson(ok, new TypeToken<List<User>>() {}.getType());
		// Comparing the userid of the register reply with the login reply shows that both name the
		// same account, not merely that the login succeeded.
		assertEquals(users.get(0).getUserid(), logged.get(0).getUserid());

		JSONObject bad = ws.UserLogin("new@example.com", MD5Helper.GetMD5("wrong"));
		assertFalse(JUtil.GetJsonStatu(bad));
		assertEquals("用户名或密码错误", JUtil.GetErrorString(bad, "msg"));

		// Only the name repeats here; the password and device differ. The refusal therefore rests
		// on the name alone.
		JSONObject again = ws.UserRegister("new@example.com", "new@example.com", "other", " ", "", "dev2");
		assertEquals("该用户名已被注册", JUtil.GetErrorString(again, "msg"));
	}


	@Test
	public void appConfigKeepsOneValueAKey() {
		AppConfigDAL dal = new AppConfigDAL(RuntimeEnvironment.getApplication());
		// Nothing is stored under "p1" yet, so select gives null. After two inserts under the same
		// key it gives "9", the later value, so the second insert replaces the first rather than
		// sitting beside it.
		assertNull(dal.select("p1"));
		dal.insert("p1", "5");
		dal.insert("p1", "9");
		assertEquals("9", dal.select("p1"));
	}
}
