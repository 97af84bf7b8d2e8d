/*
 * Stand-in for the maker's library class (com.belrero.entity), written for this project: one page of a tab
 * pager, the fragment class and its arguments (see OptimalTabPageIndicatorFragmentAdapter).
 */
package com.belrero.entity;

import android.os.Bundle;

public class FragmentInfo {
	private final Class<?> fragmentClass;
	private final Bundle args;

	public FragmentInfo(Class<?> fragmentClass, Bundle args) {
		this.fragmentClass = fragmentClass;
		this.args = args;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}

	public Bundle getArgs() {
		return args;
	}
}
