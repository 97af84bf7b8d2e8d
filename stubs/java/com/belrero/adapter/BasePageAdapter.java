/*
 * Stand-in for the maker's library class (com.belrero.adapter), written for this project: a ViewPager adapter
 * over a list of views that it reads live, so pages added to or removed from the list show after
 * notifyDataSetChanged.
 */
package com.belrero.adapter;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BasePageAdapter extends PagerAdapter {
	private final List<? extends View> views;

	public BasePageAdapter(Context context, List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int i = views.indexOf(object);
		return i < 0 ? POSITION_NONE : i;
	}
}
