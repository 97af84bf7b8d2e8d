/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: the process-wide
 * bitmap cache, a memory LRU plus files in ImageUtils.getDiskCacheDir(context, "bitmapCache") named
 * FileNameGenerator.generator(key) + ".0". Keys are strings (the image URL for BelreroImageView).
 */
package com.belrero.widget.image;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public class BitmapCache {
	private static BitmapCache sInstance;

	private final Context mApp;
	private final File mDir;
	private final LruCache<String, Bitmap> mMemory;

	private BitmapCache(Context app) {
		mApp = app;
		mDir = ImageUtils.getDiskCacheDir(app, "bitmapCache");
		mMemory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** One cache per application (a new application, as in a new test, gets a new one). */
	static synchronized BitmapCache get(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mApp != app) sInstance = new BitmapCache(app);
		return sInstance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemory.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (bitmap != null) mMemory.put(key, bitmap);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		File f = file(key);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void addBitmapToDiskCacheByPng(String key, Bitmap bitmap) {
		try {
			mDir.mkdirs();
			FileOutputStream out = new FileOutputStream(file(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearDiskCache(String key) {
		file(key).delete();
	}

	/** Stores the bytes as they were downloaded. */
	void addBytesToDiskCache(String key, byte[] data) {
		try {
			mDir.mkdirs();
			FileOutputStream out = new FileOutputStream(file(key));
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	File file(String key) {
		return new File(mDir, FileNameGenerator.generator(key) + ".0");
	}
}
