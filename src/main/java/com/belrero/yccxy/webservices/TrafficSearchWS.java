/*
 * Violation lookup against the server reached through CXYBaseWS. fetchCaptchaImage requests a
 * captcha image. getOthersVehicleViolationListCaptchaword sends the plate and vehicle details
 * along with captchaword, the captcha answer. Both add fields to getParams(), post through
 * getHttpClient() and return null if anything throws.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 交通查询(描述从web服务上拿到违章信息)
 */
public class TrafficSearchWS extends CXYBaseWS {

	public TrafficSearchWS(Context context) {
		super(context);
	}

	/**
	 * 获取验证码
	 */
	public JSONObject fetchCaptchaImage(String totaldeviceid,String verType,String bizCode) {
		JSONObject response = null;
		try {
			String url = GetMethodURL("captchaimage/fetchCaptchaImage");
			RequestParams params = getParams();
			// All three values are sent as given, with no checks here.
			params.put("totaldeviceid", totaldeviceid);
			params.put("verType", verType);
			params.put("bizCode", bizCode);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

	/**
	 * 获取违章信息
	 * 
	 * @param hpzl
	 *            号牌种类
	 * @param hphm
	 *            号牌号码
	 * @param macaddress
	 * @param clsbdh
	 *            车辆识别代号
	 * @param fdjh
	 *            发动机号
	 * @param captchaword
	 *            验证码
	 * @return JSONObject
	 */
	public JSONObject getOthersVehicleViolationListCaptchaword(String hpzl,
			String hphm, String macaddress, String clsbdh, String fdjh,
			String captchaword) {
		JSONObject response = null;
		try {
			// The six values are added unchecked, so an empty string is sent like any other value.
			String url = GetMethodURL("wangbanquery/getOthersVehicleViolationListCaptchaword");
			RequestParams params = getParams();
			params.put("hpzl", hpzl);
			params.put("hphm", hphm);
			params.put("macaddress", macaddress);
			params.put("clsbdh", clsbdh);
			params.put("fdjh", fdjh);
			params.put("captchaword", captchaword);
			SyncHttpClient client = getHttpClient();
			response = client.postToJson(url, params);
		} catch (Exception ex) {
		}
		return response;
	}

}
