/*
 * Stand-in for the maker's library class (com.belrero.fragments), written for this project: a pull-to-refresh
 * grid of traffic cameras (one cell per CCTV, its name). loadData replaces the cameras; a tap hands the cell's
 * CCTV to the item-click callback; pulling asks the refresh callback for a page.
 */
package com.belrero.fragments;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrero.entity.CCTV;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshGridView;
import com.belrero.yccxy.R;

public class OptimalCCTVGridViewFragment extends BaseFragment {
	private final List<CCTV> cctvs = new ArrayList<CCTV>();
	private PullToRefreshGridView gridView;
	private IFragmentRefreshInterface refreshInterface;
	private IFragmentOnItemClickInterface itemClickInterface;

	public OptimalCCTVGridViewFragment() {
	}

	/** cctvs: the cameras shown first, or null. */
	public OptimalCCTVGridViewFragment(Context context, List<CCTV> cctvs, IFragmentRefreshInterface refreshInterface) {
		if (cctvs != null) this.cctvs.addAll(cctvs);
		this.refreshInterface = refreshInterface;
	}

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return cctvs.size();
		}

		@Override
		public Object getItem(int position) {
			return cctvs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) convertView = LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(cctvs.get(position).getPoiName());
			return convertView;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gridView = (PullToRefreshGridView) setBaseContentLayout(R.layout.lib_cctv_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickInterface != null)
					itemClickInterface.onItemClick(parent, view, position, id, parent.getItemAtPosition(position));
			}
		});
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				refresh(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView, int pageIndex) {
				refresh(pageIndex + 1);
			}
		});
	}

	private void refresh(int pageIndex) {
		if (refreshInterface != null) refreshInterface.load(pageIndex);
		else gridView.onRefreshComplete();
	}

	/** Shows these cameras instead of the ones shown. */
	public void loadData(List<CCTV> data) {
		cctvs.clear();
		if (data != null) cctvs.addAll(data);
		adapter.notifyDataSetChanged();
	}

	public PullToRefreshGridView getGridView() {
		return gridView;
	}

	public void setRefreshInterface(IFragmentRefreshInterface refreshInterface) {
		this.refreshInterface = refreshInterface;
	}

	public void setItemClickInterface(IFragmentOnItemClickInterface itemClickInterface) {
		this.itemClickInterface = itemClickInterface;
	}
}
