/*
 * Shows only sections whose remark area is 粤东, by overriding area().
 */
package com.belrero.yccxy.fragment;

/**
 * 粤东的高速路段
 */
public class EastGDListFragment extends AllListFragment {
	@Override
	protected String area() {
		return "粤东";
	}
}
