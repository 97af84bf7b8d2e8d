/*
 * Part of the replacement backend: car services and side-menu pages (public services, car business pages, help,
 * recommended apps, feedback) and, on the Cxy base, the violation query with its captcha.
 */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;

import org.json.JSONArray;
import org.json.JSONObject;


class ServiceRoutes {
	static void register(ReplacementServer s) {
		s.route("traffic/fetchPublicServiceList", r -> r.urls(r.db().where("publicservices"), "url"));
		s.route("traffic/fetchHelper", r -> r.urls(r.db().where("helper"), "androidurl"));
		s.route("news/fetchCarBussinessByID", r -> r.urls(r.db().where("carbussiness", "id", r.p("id")), "url"));
		s.route("app/fetchAppList", r -> r.urls(r.db().where("apps"), "ICON", "DOWNLOADLINK"));
		s.route("app/giveAdice", r -> {
			if (r.p("content").trim().isEmpty() || r.p("contact").trim().isEmpty()) throw new Fail("请填写意见和联系方式");
			r.db().insert("feedback", "id", new JSONObject().put("content", r.p("content")).put("contact", r.p("contact"))
					.put("created", ReplacementServer.now()));
			return "提交成功";
		});

		// One captcha word a device; the app's requests all carry totaldeviceid "0" and its query none.
		s.route("CxyAPIServerWithAuth:captchaimage/fetchCaptchaImage", r -> {
			String word = Captcha.word();
			synchronized (r.db()) {
				r.db().delete("captchas", "deviceid", device(r));
				r.db().insert("captchas", null, new JSONObject().put("deviceid", device(r)).put("word", word));
			}
			return Captcha.pngBase64(word);
		});
		s.route("CxyAPIServerWithAuth:wangbanquery/getOthersVehicleViolationListCaptchaword", r -> {
			JSONObject captcha = r.db().first("captchas", "deviceid", device(r));
			if (captcha == null || !captcha.optString("word").equals(r.p("captchaword").trim())) throw new Fail("验证码错误，请重新输入");
			String plate = r.p("hphm").trim().toUpperCase();
			JSONObject car = r.db().first("vehicles", "hpzl", r.p("hpzl"), "hphm", plate);
			if (car == null || !tailMatches(car.optString("clsbdh"), r.p("clsbdh")) || !tailMatches(car.optString("fdjh"), r.p("fdjh")))
				throw new Fail("车辆信息不符，请核对号牌、发动机号和车架号");
			return r.db().where("violations", "hpzl", r.p("hpzl"), "hphm", plate);
		});
	}

	static String device(ReplacementServer.Request r) {
		return r.params.containsKey("totaldeviceid") ? r.p("totaldeviceid") : "0";
	}

	/** A number the owner typed matches the stored one when it is the whole number or its last six or more characters. */
	static boolean tailMatches(String stored, String typed) {
		typed = typed.trim().toUpperCase();
		return typed.length() >= Math.min(6, stored.length()) && stored.toUpperCase().endsWith(typed);
	}

}
