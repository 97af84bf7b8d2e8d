/*
 * Sends every route of its subclasses to a second API server: GetMethodURL appends the path, with
 * leading slashes removed, to Method_URL_CXY instead of the base server address.
 */
package com.belrero.yccxy.webservices;

import android.content.Context;

/**
 * 车行易API服务(CxyAPIServerWithAuth)的基类
 */
public class CXYBaseWS extends BaseWS {
	public static String Method_URL_CXY = "http://203.0.113.30:6003/CxyAPIServerWithAuth/index.php?/";

	public CXYBaseWS(Context context) {
		super(context);
	}

	@Override
	protected String GetMethodURL(String path) {
		return Method_URL_CXY + path.replaceFirst("^/+", "");
	}
}
