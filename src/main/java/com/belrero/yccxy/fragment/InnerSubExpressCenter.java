/*
 * Shows six road-list pages in a ViewPager, with a RadioGroup acting as the tab bar, and fills
 * them from one location-based fetch. Once the activity exists, it starts a location request. The
 * first fix stops the request and starts a worker thread that fetches nearby road ids, the road
 * list and the road status list. That thread merges the results into one RemarkMDL2 and posts it
 * to mHandler. On the main thread, the handler builds one FragmentInfo per page class and sets a
 * new adapter. Two listeners map page index and radio-button index to each other so tab and page
 * stay in step.
 */
package com.belrero.yccxy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.OptimalTabPageIndicatorFragmentAdapter;
import com.belrero.entity.FragmentInfo;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.BDLocationHelper;
import com.belrero.yccxy.model.RemarkMDL2;
import com.belrero.yccxy.model.RoadStatusMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.JUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InnerSubExpressCenter extends Fragment {

	ViewPager pager;
	View contentView;
	RadioGroup mRadioGroup;
	List<FragmentInfo> dataFragmentInfos;
	OptimalTabPageIndicatorFragmentAdapter adapter;
	/**
	 * Shared between threads: the worker thread refills it and the handler passes this same
	 * instance to every page.
	 */
	List<RoadStatusMDL> roadstatusmdl = new ArrayList<RoadStatusMDL>();
	/**
	 * The last RemarkMDL2 the handler received.
	 */
	RemarkMDL2 list = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflate = LayoutInflater.from(getActivity());
		// The view is built here, not in onCreateView, so onCreateView can hand back the same
		// instance.
		View view = inflate.inflate(R.layout.inner_sub_express_center, null);
		pager = (ViewPager) view.findViewById(R.id.pager);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		// Keeps up to three pages on either side alive, so with six pages few of them are rebuilt
		// while swiping.
		pager.setOffscreenPageLimit(3);
		dataFragmentInfos = new ArrayList<FragmentInfo>();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page index is used as a RadioGroup child index, so the buttons must be in the
				// same order and count as fragmentClasses.
				mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// This maps back from checked id to child index to page. For example,
						// checking the third button (index 2) shows the EastGDListFragment page.
						pager.setCurrentItem(mRadioGroup
								.indexOfChild(mRadioGroup
										.findViewById(checkedId)));
					}
				});
		contentView = view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return this.contentView;
	}

	/**
	 * The order here fixes the page order: index 0 is MyNearListFragment and index 5 is
	 * AllListFragment.
	 */
	Class<?> fragmentClasses[] = new Class[]{MyNearListFragment.class, PearlRiverListFragment.class, EastGDListFragment.class, WestGDListFragment.class, NorthGDListFragment.class, AllListFragment.class};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BDLocationHelper.getInstance(getActivity()).mLocClient.start();
		BDLocationHelper.getInstance(getActivity()).setLocationListener(new BDLocationHelper.Locationlistener() {
			@Override
			public void locatoncomplete(String latitude, String longtude) {
				// Stopping on the first fix means one fetch per start of the location client.
				BDLocationHelper.getInstance(getActivity()).mLocClient.stop();
				final String strlatitude = latitude;
				final String strlongtude = longtude;
				new Thread(new Runnable() {

					@Override
					public void run() {
						TrafficService ts = new TrafficService(getActivity());
						JSONObject nearby,result,json;
						try {
							// The three calls run one after another on this thread. An exception
							// from any of them skips the post below.
							nearby = ts.fetchNearBy(strlatitude, strlongtude);
							json = ts.fetchRoadOld();
							result = ts.fetchRoadOldStatus();
							// Only the road list decides whether anything is posted. The nearby
							// and status results are merged in only when they are present.
							if (json != null && json.getString("status").equalsIgnoreCase("ok")) {
								Gson gson = new Gson();
								RemarkMDL2 remarkMDL2 = gson.fromJson(json.toString(), RemarkMDL2.class);
								if(nearby != null)
								{
									remarkMDL2.setJson(nearby.toString());
								}
								
								if(result != null && JUtil.GetJsonStatu(result))
								{
									List<RoadStatusMDL> datas = JUtil.fromJson(result,new TypeToken<List<RoadStatusMDL>>() {}.getType());
									if(datas != null && datas.size()>0){
										// This is refilled on the worker thread before the message
										// is sent, so the handler sees the complete list.
										roadstatusmdl.clear();
										roadstatusmdl.addAll(datas);
									}
								}
								
								// The message's what is 1 and its obj is the merged model. The
								// handler reads only obj.
								Message.obtain(mHandler, 1, remarkMDL2).sendToTarget();
							}	
						} catch (Exception e) {
							// On any exception nothing is posted, so the pager keeps its previous
							// adapter, or none.
							System.out.println("");
						}
					}
				}).start();
			}
		});
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The user may have left the screen while the fetch ran.
			if (getActivity() == null)
				return;
			list = (RemarkMDL2) msg.obj;
			FragmentInfo info;

			// Every page gets the same road data and the same status list instance in its
			// arguments. A later fetch replaces the six pages instead of adding more.
			dataFragmentInfos.clear();
			for (int i = 0; i < fragmentClasses.length; i++) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("arg", list);
				// The cast works because the list is an ArrayList, which is Serializable.
				bundle.putSerializable("roadstatus", (Serializable)roadstatusmdl);
				info = new FragmentInfo(fragmentClasses[i], bundle);
				dataFragmentInfos.add(info);
			}
			
			// A new adapter is built on every message, not updated in place.
			adapter = new OptimalTabPageIndicatorFragmentAdapter(getActivity(), getChildFragmentManager(),
							dataFragmentInfos, null);
			pager.setAdapter(adapter);
		}
	};
}
