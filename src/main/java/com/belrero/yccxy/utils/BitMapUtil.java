package com.belrero.yccxy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与Base64转换
 */
public class BitMapUtil {

	/** Blocking download (GET, 5 s connect timeout); null unless the answer is 200 and a picture. */
	public static Bitmap getImage(String urlpath) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlpath).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			return BitmapFactory.decodeStream(inputStream);
		}
		return null;
	}

	public static Bitmap base64ToBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String encodeBase64Bitmap(Bitmap bitmap) {
		return FileUtil.encodeBase64Bitmap(bitmap);
	}
}
