/*
 * Shows the car club screen as a tab strip above a swipeable pager of five fragment pages.
 * onCreate hands the layout to the base activity, and init() then finds the indicator and pager,
 * builds one FragmentInfo per fragment class and wires adapter, pager and indicator in that order.
 * A page's title and its fragment class share the same array index.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belrero.adapter.OptimalTabPageIndicatorFragmentAdapter;
import com.belrero.entity.FragmentInfo;
import com.belrero.widget.TabPageIndicator;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.fragment.CarClub_MenberShipBenefits_Fragment;
import com.belrero.yccxy.fragment.CarClub_NewCar_Fragment;
import com.belrero.yccxy.fragment.CarClub_RecentNew_Fragment;
import com.belrero.yccxy.fragment.CarClub_UsedMarket_Fragment;
import com.belrero.yccxy.fragment.CarFriendsReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友会：各栏目为一页，标签在上。titles 与 fragmentClasses 按下标对应，加一页即各加一项。
 */
public class NewClubActivity extends BaseActivity {
	TabPageIndicator indicator;
	ViewPager pager;
	String[] titles = new String[] { "最新活动", "新车试驾", "二手市场", "会员福利", "车友报料" };
	OptimalTabPageIndicatorFragmentAdapter adapter;
	List<FragmentInfo> dataFragmentInfos;
	Class<?>[] fragmentClasses = new Class<?>[] { CarClub_RecentNew_Fragment.class, CarClub_NewCar_Fragment.class,
			CarClub_UsedMarket_Fragment.class, CarClub_MenberShipBenefits_Fragment.class,
			CarFriendsReportFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.newclublayout);
		// The layout id goes to the base class before super.onCreate, and the view lookups in
		// init() come only after that call.
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setCenterText("车友会");
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		// With five classes the limit is 4, so every page stays alive once created and swiping
		// back never rebuilds one.
		pager.setOffscreenPageLimit(fragmentClasses.length - 1);
		dataFragmentInfos = new ArrayList<FragmentInfo>();
		for (int i = 0; i < fragmentClasses.length; i++) {
			// Each page gets its own empty Bundle as its arguments.
			dataFragmentInfos.add(new FragmentInfo(fragmentClasses[i], new Bundle()));
		}
		adapter = new OptimalTabPageIndicatorFragmentAdapter(this, getSupportFragmentManager(), dataFragmentInfos, titles);
		pager.setAdapter(adapter);
		// The indicator is bound last, once the pager already has its adapter.
		indicator.setViewPager(pager);
	}
}
