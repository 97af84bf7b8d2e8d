/*
 * Stand-in for the maker's library (com.belrero.widget.slidingmenu), written for this project: a layout
 * holding an activity's content with a menu on the left (setMenu) and a secondary menu on the right
 * (setSecondaryMenu). Showing a menu makes it visible over the content, leaving a strip of the content
 * as wide as the behind offset uncovered, dimmed by the fade degree and edged by the shadow; a tap on
 * that strip or showContent() hides it and tells the OnClosedListener. No sliding, swiping or animation.
 */
package com.belrero.widget.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private Drawable mShadow;
	private Drawable mSecondaryShadow;
	private int mShadowWidth;
	private float mFadeDegree;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenu = addMenuFrame(ALIGN_PARENT_LEFT);
		mSecondaryMenu = addMenuFrame(ALIGN_PARENT_RIGHT);
	}

	private FrameLayout addMenuFrame(int side) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.setBackgroundColor(Color.WHITE);
		frame.setClickable(true);
		frame.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(side);
		addView(frame, lp);
		return frame;
	}

	/** Moves the activity's content into this layout and puts this layout in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			mContent.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Both menus are always available (mode 2, left and right), whatever is set. */
	public void setMode(int mode) {
	}

	/** Menus open only through the calls below; there is no swiping. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setMenu(View menu) {
		setFrameContent(mMenu, menu);
	}

	public void setSecondaryMenu(View menu) {
		setFrameContent(mSecondaryMenu, menu);
	}

	private void setFrameContent(FrameLayout frame, View menu) {
		if (menu.getParent() != null) ((ViewGroup) menu.getParent()).removeView(menu);
		frame.removeAllViews();
		frame.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	/** The width of the content left uncovered beside an open menu. */
	public void setBehindOffsetRes(int resId) {
		int offset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
		((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = offset;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenu.getVisibility() == VISIBLE;
	}

	public boolean isSecondaryMenuShowing() {
		return mSecondaryMenu.getVisibility() == VISIBLE;
	}

	/** Closes an open menu, else shows the left one. */
	public void toggle(boolean animate) {
		if (isMenuShowing() || isSecondaryMenuShowing()) showContent();
		else show(mMenu, mSecondaryMenu);
	}

	public void showSecondaryMenu(boolean animate) {
		show(mSecondaryMenu, mMenu);
	}

	public void showContent() {
		boolean wasOpen = isMenuShowing() || isSecondaryMenuShowing();
		mMenu.setVisibility(GONE);
		mSecondaryMenu.setVisibility(GONE);
		if (wasOpen && mClosedListener != null) mClosedListener.onClosed();
	}

	public void showContent(boolean animate) {
		showContent();
	}

	private void show(View menu, View other) {
		other.setVisibility(GONE);
		menu.setVisibility(VISIBLE);
	}

	private View openMenu() {
		return isMenuShowing() ? mMenu : isSecondaryMenuShowing() ? mSecondaryMenu : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View open = openMenu();
		return open != null && (ev.getX() < open.getLeft() || ev.getX() >= open.getRight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (openMenu() == null) return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) showContent();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View open = openMenu();
		if (open == null) return;
		boolean left = open == mMenu;
		int edge = left ? open.getRight() : open.getLeft();
		canvas.save();
		canvas.clipRect(left ? edge : 0, 0, left ? getWidth() : edge, getHeight());
		canvas.drawColor(Color.argb((int) (mFadeDegree * 255), 0, 0, 0));
		canvas.restore();
		Drawable shadow = left ? mShadow : mSecondaryShadow;
		if (shadow != null) {
			shadow.setBounds(left ? edge : edge - mShadowWidth, 0, left ? edge + mShadowWidth : edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
