package com.belrero.yccxy.webservices;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 阳光车行云API服务的基类：地址、参数与请求客户端
 */
public class BaseWS extends WebServiceBase {
	protected Context context;

	public BaseWS(Context context) {
		this.context = context;
	}

	/** The route on the YCCXY API server; a leading "/" is dropped. */
	@Override
	protected String GetMethodURL(String path) {
		return GetMethodURLByFunCodeNew(path.replaceFirst("^/+", ""));
	}

	protected RequestParams getParams() {
		return new RequestParams();
	}

	protected SyncHttpClient getHttpClient() {
		return new SyncHttpClient();
	}

	/** POSTs the key/value pairs to the URL; null on failure. */
	static JSONObject post(String url, String... keyValues) {
		RequestParams params = new RequestParams();
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return new SyncHttpClient().postToJson(url, params);
	}
}
