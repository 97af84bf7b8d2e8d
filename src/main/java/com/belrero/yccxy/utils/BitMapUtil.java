package com.belrero.yccxy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.belrero.yccxy.TheNewMainActivity;

/**
 * 图片下载与Base64转换
 */
public class BitMapUtil {

	/** Blocking download (GET, 5 s connect timeout); null unless the answer is 200 and a picture. */
	public static Bitmap getImage(String urlpath) throws Exception {
		return TheNewMainActivity.getImage(urlpath);
	}

	public static Bitmap base64ToBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String encodeBase64Bitmap(Bitmap bitmap) {
		return FileUtil.encodeBase64Bitmap(bitmap);
	}
}
