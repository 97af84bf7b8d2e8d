/*
 * Stand-in for the maker's library (com.belrero.widget), written for this project: a PagerAdapter whose
 * pages are the views of a list it reads live (after notifyDataSetChanged a changed list shows).
 */
package com.belrero.widget;

import android.content.Context;
import android.view.View;

import com.belrero.adapter.BasePageAdapter;

import java.util.List;

public class GalleryViewPagerAdapter extends BasePageAdapter {

	public GalleryViewPagerAdapter(Context context, List<View> views) {
		super(context, views);
	}
}
