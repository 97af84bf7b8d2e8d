/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: where the bitmap
 * disk cache keeps its files.
 */
package com.belrero.widget.image;

import java.io.File;

import android.content.Context;

public class ImageUtils {

	/** The folder uniqueName under the app's cache folder. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}
}
