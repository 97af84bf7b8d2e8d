/*
 * Stand-in for the maker's library (com.belrero.widget.pulltorefresh), written for this project: the
 * pull-to-refresh GridView (columns from android:numColumns, 2 if not given); its "refreshing" row sits
 * above the grid.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context);
		int columns = attrs == null ? 2
				: attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2);
		grid.setNumColumns(columns);
		return grid;
	}
}
