/*
 * Stand-in for the maker's library (com.belrero.widget), written for this project: a PagerAdapter whose
 * pages are the views of a list it reads live (after notifyDataSetChanged a changed list shows).
 */
package com.belrero.widget;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class GalleryViewPagerAdapter extends PagerAdapter {
	private final List<View> mViews;

	public GalleryViewPagerAdapter(Context context, List<View> views) {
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
