/*
 * Stand-in for the maker's library class (com.belrero.fragments), written for this project: a support Fragment
 * whose subclasses call setBaseContentLayout in onCreate; its view is a base layout holding that content and a
 * loading indicator (setLoading / setEndLoading). Also the two callback interfaces the app's fragments use.
 */
package com.belrero.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belrero.yccxy.R;

public class BaseFragment extends Fragment {
	private View baseView;

	public interface IFragmentRefreshInterface {
		void load(int pageIndex);
	}

	public interface IFragmentOnItemClickInterface {
		void onItemClick(AdapterView<?> parent, View view, int position, long id, Object object);
	}

	private View getBaseView() {
		if (baseView == null) baseView = LayoutInflater.from(getActivity()).inflate(R.layout.lib_base_fragment, null);
		return baseView;
	}

	/** Inflates layout as this fragment's content and gives its root view. */
	public View setBaseContentLayout(int layout) {
		ViewGroup content = (ViewGroup) getBaseView().findViewById(R.id.lib_content);
		content.removeAllViews();
		View v = LayoutInflater.from(getActivity()).inflate(layout, content, false);
		content.addView(v);
		return v;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = getBaseView();
		if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
		return v;
	}

	public void setLoading() {
		if (baseView != null) baseView.findViewById(R.id.lib_loading).setVisibility(View.VISIBLE);
	}

	public void setEndLoading() {
		if (baseView != null) baseView.findViewById(R.id.lib_loading).setVisibility(View.GONE);
	}
}
