/*
 * One pager page that lists only the roads whose ids appear in the nearby JSON stored in the
 * shared RemarkMDL2. The model and status list come from the arguments that InnerSubExpressCenter
 * puts under "arg" and "roadstatus". Filtering runs once the activity exists. A click opens
 * HighwayTShapeActivity with the chosen road's roadoldid.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNearListFragment extends ListFragment {
	
	RemarkMDL2 roadOlds;
	List<RoadOldMDL> newRoads;
	List<RoadStatusMDL> roadstatus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roadOlds = (RemarkMDL2) getArguments().getSerializable("arg");
		roadstatus = (List<RoadStatusMDL>) getArguments().getSerializable("roadstatus");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.fragment_list, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// No adapter is set when the road data is null, the nearby JSON is null or its status
			// is not "ok".
			if(roadOlds.getData()!=null){
				List<RoadOldMDL> roads = roadOlds.getData();
				newRoads = new ArrayList<RoadOldMDL>();
				if(roadOlds.getJson()!=null){
					String jsonString = roadOlds.getJson();
					JSONObject jsondate = new JSONObject(jsonString);
					String status = jsondate.getString("status");
					if(status.equalsIgnoreCase("ok")){
						// The nearby JSON must hold an array "roadoldid" of objects, each with a
						// string field "roadoldid".
						JSONArray jarray = jsondate.getJSONArray("roadoldid");
						List<String> roadoldid = new ArrayList<String>();
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject jData = jarray.getJSONObject(i);
							roadoldid.add(jData.getString("roadoldid"));
						}
						
						for(int j =0; j < roads.size(); j++){
							// The filter keeps the order of the road list, not the nearby order.
							// For example, roads [A,B,C] with nearby ids [C,A] give [A,C].
							if(roadoldid.contains(roads.get(j).getRoadoldid())){
								newRoads.add(roads.get(j));
							}
						}
						RoadOldAdapter adapter = new RoadOldAdapter(newRoads,roadstatus);
						setListAdapter(adapter);
					}
				}
			}
		} catch (Exception e) {
			// A JSON error leaves newRoads empty or partly filled, with no adapter set.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle bundle = new Bundle();
		// Position indexes newRoads, the same list that backs the adapter, so row and road match.
		bundle.putString("roadoldid", newRoads.get(position).getRoadoldid());
		ActivityUtil.openActivity(getActivity(), HighwayTShapeActivity.class, bundle);
	}
}
