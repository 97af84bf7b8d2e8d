/*
 * Stand-in for the maker's HTTP library (com.belrero.net), written for this project: a blocking form POST whose
 * reply is read as JSON. When the system property "yccxy.server" (host:port) is set, every request goes to that
 * host and port, keeping its path and query.
 */
package com.belrero.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SyncHttpClient {

	public JSONObject postToJson(String url) {
		return postToJson(url, new RequestParams());
	}

	/** POSTs the params form-encoded; the reply as JSON, or null on any failure. */
	public JSONObject postToJson(String url, RequestParams params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.encode().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/** The URL with its host and port replaced by the "yccxy.server" setting, when it is set. */
	public static String redirect(String url) {
		String server = System.getProperty("yccxy.server");
		if (server == null || server.length() == 0) return url;
		int start = url.indexOf("://") + 3;
		int end = start;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) end++;
		return url.substring(0, start) + server + url.substring(end);
	}
}
