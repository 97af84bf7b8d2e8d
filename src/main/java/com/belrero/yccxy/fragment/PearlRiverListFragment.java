/*
 * Shows only sections whose remark area is 珠三角, by overriding area().
 */
package com.belrero.yccxy.fragment;

/**
 * 珠三角的高速路段
 */
public class PearlRiverListFragment extends AllListFragment {
	@Override
	protected String area() {
		return "珠三角";
	}
}
