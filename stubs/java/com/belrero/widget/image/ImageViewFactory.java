/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: hands out the
 * process-wide BitmapCache (screens pass bitmaps to each other through it).
 */
package com.belrero.widget.image;

import android.content.Context;

public class ImageViewFactory {
	private final Context mContext;

	private ImageViewFactory(Context context) {
		mContext = context;
	}

	public static ImageViewFactory create(Context context) {
		return new ImageViewFactory(context);
	}

	public BitmapCache getBitmapCache() {
		return BitmapCache.get(mContext);
	}
}
