/*
 * Stand-in for the maker's library (com.belrero.widget.pulltorefresh), written for this project: the
 * pull-to-refresh ListView (getlistView()). Its list has one header row, the "refreshing" row, so item
 * positions start at 1, and in Mode.BOTH a "more" row at the bottom whose click pulls up, unless
 * hideFootView() was called.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yccxy.R;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private final TextView mFootView;
	private boolean mFootHidden;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout head = new FrameLayout(context);
		head.addView(mHeaderView);
		mRefreshableView.addHeaderView(head, null, false);
		FrameLayout foot = new FrameLayout(context);
		mFootView = makeRow(context, "加载更多");
		mFootView.setId(R.id.lib_ptr_foot);
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullUp();
			}
		});
		foot.addView(mFootView);
		mRefreshableView.addFooterView(foot, null, false);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateFoot();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public ListView getlistView() {
		return mRefreshableView;
	}

	@Override
	public void setMode(Mode mode) {
		super.setMode(mode);
		updateFoot();
	}

	public void hideFootView() {
		mFootHidden = true;
		updateFoot();
	}

	private void updateFoot() {
		mFootView.setVisibility(getMode() == Mode.BOTH && !mFootHidden ? VISIBLE : GONE);
	}
}
