/*
 * Lets a ViewPager nested in a scrollable parent keep its own horizontal swipes, pass swipes past
 * the edge pages outward, and detect taps. Each touch updates curP, and ACTION_DOWN also records
 * downP. These two points decide whether the parent may intercept and whether a release counts as
 * a single tap reported to OnSingleTouchListener. Every event is then forwarded to the ViewPager
 * itself.
 */
package com.belrero.yccxy.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	/**
	 * Touch-down position and latest touch position, shared between onTouchEvent and the gesture
	 * and tap tests.
	 */
	PointF downP = new PointF();
	PointF curP = new PointF();
	private boolean enabled=true;
	OnSingleTouchListener onSingleTouchListener;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();
		// With no adapter there are no edge pages, so the parent is blocked from intercepting on
		// every action and only tap detection runs.
		if (this.getAdapter() == null) {
			Log.e("customviewpager", "getAdapter == null");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downP.x = event.getX();
				downP.y = event.getY();
				// 不允许父viewgroup拦截touch操作
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 不允许父viewgroup拦截touch操作
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 不允许父viewgroup拦截touch操作
				this.getParent().requestDisallowInterceptTouchEvent(true);
				if (contains(downP, curP)) {
					onSingleTouch(event);
				}
			}
		} else {
			try {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downP.x = event.getX();
					downP.y = event.getY();
					// On the first page a rightward drag, and on the last page a leftward drag,
					// lets the parent intercept so it can handle the swipe past the edge. On
					// ACTION_DOWN curP equals downP, so both tests fail and the parent is blocked.
					if (this.getCurrentItem() == 0 && leftGesture()) {
						this.getParent().requestDisallowInterceptTouchEvent(false);
					} else if (this.getCurrentItem() == this.getAdapter().getCount() - 1 && rightGesture()) {
						this.getParent().requestDisallowInterceptTouchEvent(false);
					} else
						// 不允许父viewgroup拦截touch操作
						this.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (this.getCurrentItem() == 0 && leftGesture()) {
						this.getParent().requestDisallowInterceptTouchEvent(false);
					} else if (this.getCurrentItem() == this.getAdapter().getCount() - 1 && rightGesture()) {
						this.getParent().requestDisallowInterceptTouchEvent(false);
					} else
						// 不允许父viewgroup拦截touch操作
						this.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (this.getCurrentItem() == 0 && leftGesture()) {
						this.getParent().requestDisallowInterceptTouchEvent(false);
					} else if (this.getCurrentItem() == this.getAdapter().getCount() - 1 && rightGesture()) {
						this.getParent().requestDisallowInterceptTouchEvent(false);
					} else
						// 不允许父viewgroup拦截touch操作
						this.getParent().requestDisallowInterceptTouchEvent(true);
					if (contains(downP, curP)) {
						onSingleTouch(event);
					}
				}
			} catch (Exception e) {
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean leftGesture() {
		// True when the finger is now to the right of where it went down.
		return curP.x > downP.x;
	}

	private boolean rightGesture() {
		return curP.x < downP.x;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void onSingleTouch(MotionEvent event) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(event);
		}
	}

	public boolean contains(PointF original, PointF target) {
		// The tap test sums the square roots of the x and y offsets and requires less than 4. For
		// example, 4px across and 1px down gives 2+1=3, a tap, while 9px and 1px gives 3+1=4, not
		// a tap.
		if (Math.sqrt(Math.abs((target.x - original.x))) + Math.sqrt(Math.abs((target.y - original.y))) < 4)
			return true;
		return false;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(MotionEvent event);
	}
}
