/*
 * Shows only sections whose remark area is 粤西, by overriding area().
 */
package com.belrero.yccxy.fragment;

/**
 * 粤西的高速路段
 */
public class WestGDListFragment extends AllListFragment {
	@Override
	protected String area() {
		return "粤西";
	}
}
