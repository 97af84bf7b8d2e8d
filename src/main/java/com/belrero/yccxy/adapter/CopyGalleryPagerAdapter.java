package com.belrero.yccxy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.widget.image.ImageViewTouchBase;

import java.util.List;

/**
 * 大图浏览的分页适配器：每页就是列表中的图片控件（按对象比较），列表在通知刷新后重新读取
 */
public class CopyGalleryPagerAdapter extends PagerAdapter {
	private List<ImageViewTouchBase> mViews;

	public CopyGalleryPagerAdapter(Context context, List<ImageViewTouchBase> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int i = mViews.indexOf(object);
		return i < 0 ? POSITION_NONE : i;
	}
}
