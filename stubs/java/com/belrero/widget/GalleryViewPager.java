/*
 * Stand-in for the maker's library (com.belrero.widget), written for this project: the ViewPager the
 * picture galleries are declared with in layouts.
 */
package com.belrero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
