/*
 * Sends feedback text with a contact and fetches the recommended app list, each as one POST
 * through BaseWS.post, which gives null on failure.
 */
package com.belrero.yccxy.webservices;

import org.json.JSONObject;

/**
 * 意见反馈与应用推荐
 */
public class APPService extends WebServiceBase {

	public JSONObject giveAdice(String content, String contact) {
		return BaseWS.post(GetMethodURLByFunCode("app/giveAdice"), "content", content, "contact", contact);
	}

	public JSONObject fetchAppList() {
		return BaseWS.post(GetMethodURLByFunCode("app/fetchAppList"));
	}
}
