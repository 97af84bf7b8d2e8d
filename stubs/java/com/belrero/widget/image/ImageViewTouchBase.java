/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: an ImageView a
 * double tap zooms to twice its size and back. It only watches the taps: clicks and pager swipes still
 * reach the views that handle them.
 */
package com.belrero.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
	boolean mScaleEnabled = true;
	private static final long NONE = Long.MIN_VALUE / 2;
	private long mLastDown = NONE;

	public ImageViewTouchBase(Context context) {
		super(context);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mScaleEnabled) {
			long t = event.getEventTime();
			if (t - mLastDown < ViewConfiguration.getDoubleTapTimeout()) {
				float scale = getScaleX() > 1f ? 1f : 2f;
				setScaleX(scale);
				setScaleY(scale);
				t = NONE;
			}
			mLastDown = t;
		}
		return super.dispatchTouchEvent(event);
	}
}
