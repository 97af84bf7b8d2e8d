/*
 * Part of the replacement backend: accounts (users table), the captcha and the version check. A reset
 * password is mailed to the owner: the mails table is the outbox.
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

class UserRoutes {
	static void register(ReplacementServer s) {
		s.route("user/login", r -> {
			JSONObject u = r.db().first("users", "username", r.p("username"), "password", r.p("password"));
			if (u == null) throw new Fail("用户名或密码错误");
			return new JSONArray().put(u);
		});
		s.route("user/register", r -> {
			synchronized (r.db()) {
				if (r.p("username").isEmpty() || r.db().first("users", "username", r.p("username")) != null)
					throw new Fail("该用户名已被注册");
				JSONObject u = new JSONObject().put("username", r.p("username")).put("name", r.p("username"))
						.put("email", r.p("email")).put("password", r.p("password")).put("phone", r.p("phone").trim())
						.put("addr", r.p("addr")).put("deviceid", r.p("deviceid")).put("iconurl", "").put("gender", 0);
				return new JSONArray().put(r.db().insert("users", "userid", u));
			}
		});
		s.route("user/changePassword", r -> {
			synchronized (r.db()) {
				JSONObject u = user(r);
				if (!u.optString("password").equals(r.p("oldpassword"))) throw new Fail("原密码错误");
				u.put("password", r.p("newpassword"));
				return "密码修改成功";
			}
		});
		s.route("user/updateUserProfile", r -> {
			synchronized (r.db()) {
				JSONObject u = user(r);
				for (String k : new String[] {"name", "phone", "addr", "iconurl", "gender"})
					if (!r.p(k).isEmpty()) u.put(k, k.equals("gender") ? Integer.parseInt(r.p(k)) : r.p(k));
				return new JSONArray().put(u);
			}
		});
		s.route("user/uploadImage", r -> {
			byte[] png = Base64.getMimeDecoder().decode(r.p("imagebase64"));
			String path = r.server.store("upload/" + System.nanoTime() + ".png", png);
			return new Reply("").put("url", r.url(path));
		});
		s.route("user/forgetPwd", r -> {
			synchronized (r.db()) {
				JSONObject u = r.db().first("users", "username", r.p("username"));
				if (u == null) throw new Fail("用户不存在");
				String pwd = String.format("%06d", new Random().nextInt(1000000));
				u.put("password", md5(pwd));
				r.db().insert("mails", null, new JSONObject().put("to", u.optString("email", r.p("username")))
						.put("text", "密码已重置，新密码为" + pwd));
				return "新密码已发送到您的邮箱";
			}
		});
		s.route("user/getCaptchaCode", r -> {
			String word = Captcha.word();
			return new JSONObject().put("word", word).put("image", Captcha.pngBase64(word));
		});
		s.route("user/fetchVersionInfo", r -> r.db().where("versions", "os", r.p("os")));
	}

	static JSONObject user(ReplacementServer.Request r) throws Fail {
		JSONObject u = r.db().first("users", "userid", r.p("userid"));
		if (u == null) throw new Fail("用户不存在");
		return u;
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
