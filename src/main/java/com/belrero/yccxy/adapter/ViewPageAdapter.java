/*
 * Pager adapter whose pages are the given views themselves; all paging logic comes from
 * BasePageAdapter.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.View;

import com.belrero.adapter.BasePageAdapter;

import java.util.List;

/**
 * 视图分页适配器：每页就是列表中的一个视图，列表在通知刷新后重新读取（插到前面的页也会显示）
 */
public class ViewPageAdapter extends BasePageAdapter {

	public ViewPageAdapter(Context context, List<View> views) {
		super(context, views);
	}
}
