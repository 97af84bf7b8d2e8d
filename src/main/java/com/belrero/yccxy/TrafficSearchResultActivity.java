/*
 * Shows the violation records handed over by TrafficSearchActivity in a list. init reads the
 * "lists" extra and attaches a TrafficSearchResultAdapter only when that extra is present; without
 * it the list has no adapter and stays empty.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.widget.ListView;

import com.belrero.yccxy.adapter.TrafficSearchResultAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.model.TrafficMDL;

import java.util.List;

public class TrafficSearchResultActivity extends BaseActivity {

	ListView lv;
	TrafficSearchResultAdapter trafficadapter;
	List<TrafficMDL> lists = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.traffissearchresultlayout);
		super.onCreate(savedInstanceState);
		init();
		this.setCenterText("违法记录");
	}
	private void init() {
		lv = (ListView)this.findViewById(R.id.lvresult);
		// Unchecked cast of the List of TrafficMDL that the search screen stores under the same
		// key.
		lists = (List<TrafficMDL>) this.getIntent().getSerializableExtra("lists");
		if(lists!=null){
			trafficadapter = new TrafficSearchResultAdapter(lists, this);
			lv.setAdapter(trafficadapter);
		}
	}
}
