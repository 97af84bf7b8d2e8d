/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: a frame around one
 * ImageView (getImageView()) that shows a picture from a URL. The picture is fetched off the main thread
 * (HttpURLConnection GET, to the "yccxy.server" host when that is set) through the process-wide BitmapCache
 * (memory, then disk, then network) and shown on the main thread; the default drawable is shown meanwhile
 * and when it fails. While scaling is enabled a double tap zooms the picture.
 */
package com.belrero.widget.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrero.net.SyncHttpClient;

public class BelreroImageView extends FrameLayout {
	private final ImageViewTouchBase mImageView;
	private LoadTask mTask;

	public BelreroImageView(Context context) {
		this(context, null);
	}

	public BelreroImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageViewTouchBase(context);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public void setScaleEnable(boolean enable) {
		mImageView.mScaleEnabled = enable;
		if (!enable) {
			mImageView.setScaleX(1f);
			mImageView.setScaleY(1f);
		}
	}

	public void setScaleEnabled(boolean enable) {
		setScaleEnable(enable);
	}

	public void setBaseScaleType(ImageView.ScaleType scaleType) {
		mImageView.setScaleType(scaleType);
	}

	public void setImageUrl(String url) {
		load(url, 0, null, true);
	}

	public void setImageUrl(String url, int defaultRes) {
		load(url, defaultRes, null, true);
	}

	/** The picture decoded to about the config's size, with a fade-in if it asks for one. */
	public void setImageUrlCus(String url, BitmapDisplayConfig config) {
		load(url, 0, config, true);
	}

	/** Always fetched from the network, and kept in no cache. */
	public void setImageUrlNotCache(String url) {
		load(url, 0, null, false);
	}

	/** Drops the load in progress; with clear, the picture shown is removed too. */
	public void dispose(boolean clear) {
		cancel();
		if (clear) mImageView.setImageDrawable(null);
	}

	private void cancel() {
		if (mTask != null) mTask.cancel(false);
		mTask = null;
	}

	private void load(String url, int defaultRes, BitmapDisplayConfig config, boolean useCache) {
		cancel();
		if (defaultRes != 0) mImageView.setImageResource(defaultRes);
		if (url == null || url.length() == 0) return;
		String key = config == null ? url : url + "#" + config.bitmapWidth + "x" + config.bitmapHeight;
		BitmapCache cache = BitmapCache.get(getContext());
		Bitmap cached = useCache ? cache.getBitmapFromMemCache(key) : null;
		if (cached != null) {
			mImageView.setImageBitmap(cached);
			return;
		}
		mTask = new LoadTask(cache, url, key, defaultRes, config, useCache);
		mTask.execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		final BitmapCache cache;
		final String url, key;
		final int defaultRes;
		final BitmapDisplayConfig config;
		final boolean useCache;

		LoadTask(BitmapCache cache, String url, String key, int defaultRes, BitmapDisplayConfig config,
				boolean useCache) {
			this.cache = cache;
			this.url = url;
			this.key = key;
			this.defaultRes = defaultRes;
			this.config = config;
			this.useCache = useCache;
		}

		@Override
		protected Bitmap doInBackground(Void... none) {
			try {
				File file = cache.file(url);
				boolean onDisk = useCache && file.exists();
				byte[] data = onDisk ? read(new FileInputStream(file)) : download(url);
				if (data == null) return null;
				Bitmap bitmap = decode(data);
				if (bitmap != null && useCache) {
					if (!onDisk) cache.addBytesToDiskCache(url, data);
					cache.addBitmapToMemoryCache(key, bitmap);
				}
				return bitmap;
			} catch (Exception e) {
				return null;
			}
		}

		private Bitmap decode(byte[] data) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (config != null && config.bitmapWidth > 0 && config.bitmapHeight > 0) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= config.bitmapWidth
						&& opts.outHeight / (sample * 2) >= config.bitmapHeight)
					sample *= 2;
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (mTask != this) return;
			mTask = null;
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
				if (config != null && config.hasAnimation) {
					mImageView.setAlpha(0f);
					mImageView.animate().alpha(1f).setDuration(300);
				}
			} else if (defaultRes != 0) {
				mImageView.setImageResource(defaultRes);
			}
		}
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SyncHttpClient.redirect(url)).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			return conn.getResponseCode() == 200 ? read(conn.getInputStream()) : null;
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
