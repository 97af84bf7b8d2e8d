/*
 * Lists highway sections filtered by region. onActivityCreated reads the full section set and a
 * status list from the arguments, keeps each section whose area matches area(), or all of them
 * when area() is null, and shows them through RoadOldAdapter. Subclasses override only area().
 * Tapping a row opens HighwayTShapeActivity with that section's roadoldid.
 */
package com.belrero.yccxy.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrero.util.ActivityUtil;
import com.belrero.yccxy.HighwayTShapeActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.adapter.RoadOldAdapter;
import com.belrero.yccxy.model.RemarkMDL2;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadStatusMDL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 路段列表：参数 "arg" 中的全部路段，或 area() 所指地区（路段 remark 的 "area"）的路段；点击打开高速快览。
 * 各地区的页只给出地区名。
 */
public class AllListFragment extends ListFragment {
	List<RoadOldMDL> roads = new ArrayList<RoadOldMDL>();

	/** 地区名，null 表示全部 */
	protected String area() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must be set or this throws; a missing "arg" just gives an empty list.
		RemarkMDL2 all = (RemarkMDL2) getArguments().getSerializable("arg");
		List<RoadStatusMDL> roadstatus = (List<RoadStatusMDL>) getArguments().getSerializable("roadstatus");
		// Cleared first so a second run after a view rebuild does not add duplicates.
		roads.clear();
		if (all != null && all.getData() != null) {
			for (RoadOldMDL road : all.getData()) {
				if (area() == null || area().equals(areaOf(road))) {
					roads.add(road);
				}
			}
		}
		setListAdapter(new RoadOldAdapter(roads, roadstatus));
	}

	/**
	 * The remark is parsed as JSON; a missing key, a null remark or non-JSON text all give "", so
	 * such sections appear only in the full list.
	 */
	static String areaOf(RoadOldMDL road) {
		try {
			return new JSONObject(road.getRemark()).optString("area");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle bundle = new Bundle();
		// roads is the same list handed to the adapter, so position picks the tapped section.
		bundle.putString("roadoldid", roads.get(position).getRoadoldid());
		ActivityUtil.openActivity(getActivity(), HighwayTShapeActivity.class, bundle);
	}
}
