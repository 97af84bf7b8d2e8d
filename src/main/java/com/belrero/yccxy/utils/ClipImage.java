/*
 * Decodes a picture from bytes or a file in two passes: the first reads only the size, the second
 * decodes at a whole-number shrink step chosen so the picture fits within the asked width and
 * height.
 */
package com.belrero.yccxy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：按比例缩小到不超过给定宽高
 */
public class ClipImage {

	public Bitmap getImageByByte(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	public Bitmap getimage(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** The whole-number step that brings the picture within width x height (1 when it already fits). */
	private int sampleSize(BitmapFactory.Options opts, int width, int height) {
		// Example: a 1680x960 picture with bounds 840x840 gives max(ceil(2.0), ceil(1.14)) = 2;
		// width and height must be positive for the division to mean anything.
		int be = Math.max((int) Math.ceil(opts.outWidth / (double) width), (int) Math.ceil(opts.outHeight / (double) height));
		return be < 1 ? 1 : be;
	}
}
