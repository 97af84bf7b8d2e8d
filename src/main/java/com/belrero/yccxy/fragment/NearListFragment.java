/*
 * A ListFragment whose whole view is a bare ListView created in code, with no layout file and no
 * adapter set.
 */
package com.belrero.yccxy.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NearListFragment extends ListFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ListFragment uses a root view that is itself a ListView directly, so no
		// android.R.id.list id is needed.
		ListView lv = new ListView(getActivity());
		return lv;
	}
}
