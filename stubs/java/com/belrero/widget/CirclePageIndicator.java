/*
 * Stand-in for the maker's library (com.belrero.widget), written for this project: a row of dots under a
 * ViewPager, one per page, the current page's filled in blue. It follows page changes and changes of the
 * adapter's page count.
 */
package com.belrero.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mPager;
	private boolean mCentered;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		if (pager.getAdapter() != null) {
			pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					requestLayout();
					invalidate();
				}
			});
		}
		requestLayout();
		invalidate();
	}

	/** Dots centred in the view, else from its left edge. */
	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	/** The dot moves only when a page is selected, never while dragging, so snapping is always on. */
	public void setSnap(boolean snap) {
	}

	private int count() {
		return mPager == null || mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (count() * mRadius * 3) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float step = mRadius * 3;
		float left = getPaddingLeft() + mRadius * 1.5f;
		if (mCentered)
			left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mPager.getCurrentItem() ? 0xFF3399FF : 0xFFCCCCCC);
			canvas.drawCircle(left + i * step, cy, mRadius, mPaint);
		}
	}
}
