/*
 * Stand-in for the maker's library class (com.belrero.adapter), written for this project: a support
 * FragmentPagerAdapter whose pages are FragmentInfo (class + arguments) and whose titles, when given, name the
 * tabs of a TabPageIndicator.
 */
package com.belrero.adapter;

import java.util.List;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrero.entity.FragmentInfo;

public class OptimalTabPageIndicatorFragmentAdapter extends FragmentPagerAdapter {
	private final Context context;
	private final List<FragmentInfo> infos;
	private final String[] titles;

	public OptimalTabPageIndicatorFragmentAdapter(Context context, FragmentManager fm, List<FragmentInfo> infos,
			String[] titles) {
		super(fm);
		this.context = context;
		this.infos = infos;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		FragmentInfo info = infos.get(position);
		return Fragment.instantiate(context, info.getFragmentClass().getName(), info.getArgs());
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null && position < titles.length ? titles[position] : null;
	}
}
