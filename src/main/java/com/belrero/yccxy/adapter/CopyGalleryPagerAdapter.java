/*
 * Pager adapter for full-size image viewing; all paging comes from BasePageAdapter, fed the list
 * of touch image views.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;

import com.belrero.adapter.BasePageAdapter;
import com.belrero.widget.image.ImageViewTouchBase;

import java.util.List;

/**
 * 大图浏览的分页适配器：每页就是列表中的图片控件，列表在通知刷新后重新读取
 */
public class CopyGalleryPagerAdapter extends BasePageAdapter {

	public CopyGalleryPagerAdapter(Context context, List<ImageViewTouchBase> views) {
		super(context, views);
	}
}
