/*
 * Stand-in for the maker's library (com.belrero.widget.pulltorefresh), written for this project: a list
 * that refreshes when pulled. A drag down from the top of the list (or, in Mode.BOTH, up from its bottom)
 * that is released after more than 60dp shows the "refreshing" row and calls the OnRefreshListener2:
 * onPullDownToRefresh, or onPullUpToRefresh with the page index last given to setPageIndex (1 at first).
 * setRefreshing() only shows the row and calls no listener; onRefreshComplete() hides it.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belrero.yccxy.R;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView, int pageIndex);
	}

	protected final T mRefreshableView;
	/** The "refreshing" row, shown while refreshing; the subclass places it. */
	protected final TextView mHeaderView;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mListener;
	private int mPageIndex = 1;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderView = makeRow(context, "正在刷新…");
		mHeaderView.setId(R.id.lib_ptr_head);
		mHeaderView.setVisibility(GONE);
		mRefreshableView = createRefreshableView(context, attrs);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected static TextView makeRow(Context context, String text) {
		TextView row = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		return row;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	Mode getMode() {
		return mMode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setRefreshing() {
		mRefreshing = true;
		mHeaderView.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
	}

	/** Pull up: calls onPullUpToRefresh unless a refresh is showing (also the "more" row's click). */
	void pullUp() {
		if (mRefreshing || mListener == null || mMode != Mode.BOTH) return;
		setRefreshing();
		mListener.onPullUpToRefresh(this, mPageIndex);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing && mListener != null) {
			float dy = ev.getY() - mDownY;
			float min = 60 * getResources().getDisplayMetrics().density;
			boolean down = dy > min && atEdge(true);
			boolean up = dy < -min && mMode == Mode.BOTH && atEdge(false);
			if (down || up) {
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				if (down) {
					setRefreshing();
					mListener.onPullDownToRefresh(this);
				} else {
					pullUp();
				}
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atEdge(boolean top) {
		T v = mRefreshableView;
		int n = v.getChildCount();
		if (n == 0) return true;
		if (top) return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
		return v.getLastVisiblePosition() == v.getCount() - 1
				&& v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
	}
}
