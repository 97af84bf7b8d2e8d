/*
 * Shows only sections whose remark area is 粤北, by overriding area().
 */
package com.belrero.yccxy.fragment;

/**
 * 粤北的高速路段
 */
public class NorthGDListFragment extends AllListFragment {
	@Override
	protected String area() {
		return "粤北";
	}
}
