/*
 * Lists RoadOldMDL roads. Each row shows a sign image, the short name, the start/end text, and
 * crash and at-work indicators with counts. The counts come from a separate RoadStatusMDL list,
 * matched to the road by roadoldid with a linear search on every bind. The sign image is resolved
 * at runtime from the road's icon file name without its extension. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.RoadOldMDL;
import com.belrero.yccxy.model.RoadStatusMDL;

import java.util.List;

public class RoadOldAdapter extends BaseAdapter {
	/**
	 * Drives the row count and positions; the status list below is only a lookup table.
	 */
	List<RoadOldMDL> roads;
	List<RoadStatusMDL> roadstatuslist;

	public RoadOldAdapter(List<RoadOldMDL> roads, List<RoadStatusMDL> roadstatus) {
		this.roads = roads;
		this.roadstatuslist = roadstatus;
	}

	@Override
	public int getCount() {
		return roads.size();
	}

	@Override
	public RoadOldMDL getItem(int position) {
		return roads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The typed getItem override lets getView read the road without a cast.
		RoadOldMDL road = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The inflater comes from the parent's context, because the adapter holds no Context
			// of its own.
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.sub_express_inner_center_row, null);
			viewHolder = new ViewHolder();
			viewHolder.roadSign = (ImageView) convertView
					.findViewById(R.id.road_sign);
			viewHolder.atWork = (ImageView) convertView
					.findViewById(R.id.atwork);
			viewHolder.crash = (ImageView) convertView.findViewById(R.id.crash);
			viewHolder.crashcount = (TextView) convertView
					.findViewById(R.id.crash_count);
			viewHolder.atworkcount = (TextView) convertView
					.findViewById(R.id.atwork_count);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.sub_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The sign name is the icon file name up to its first dot, lowercased, so "G42.png" gives
		// "g42". Any exception is printed and swallowed, and the sign image is then not updated on
		// this bind. A null icon file, a name with no dot (indexOf returns -1 and substring
		// throws) or an unknown drawable all raise one.
		try {
			String signName = road
					.getIconfile()
					.substring(0, road.getIconfile().indexOf("."))
					.toLowerCase();

			viewHolder.roadSign.setImageDrawable(getDrawableByName(convertView
					.getContext(), signName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.title.setText(road.getShortname());
		viewHolder.subtitle.setText(road.getStartend());

		RoadStatusMDL roadstatue = getRoadstatus(road.getRoadoldid());
		// All four indicator views are hidden first, then each pair is shown only when its count
		// string is not "0". Type1 drives the crash pair and type2 the at-work pair. For example,
		// type1 "2" with type2 "0" shows only the crash icon with "2". A null type value throws.
		if(roadstatue != null){
			viewHolder.atWork.setVisibility(View.GONE);
			viewHolder.atworkcount.setVisibility(View.GONE);
			viewHolder.crash.setVisibility(View.GONE);
			viewHolder.crashcount.setVisibility(View.GONE);			
			if(!roadstatue.getType1().equals("0")){
				viewHolder.crash.setVisibility(View.VISIBLE);
				viewHolder.crashcount.setVisibility(View.VISIBLE);
				viewHolder.crashcount.setText(roadstatue.getType1());
			}
			if(!roadstatue.getType2().equals("0")){
				viewHolder.atWork.setVisibility(View.VISIBLE);
				viewHolder.atworkcount.setVisibility(View.VISIBLE);
				viewHolder.atworkcount.setText(roadstatue.getType2());
			}
			
		}else{
			viewHolder.atWork.setVisibility(View.GONE);
			viewHolder.atworkcount.setVisibility(View.GONE);
			viewHolder.crash.setVisibility(View.GONE);
			viewHolder.crashcount.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the first status whose roadoldid equals the given id, or null when none matches. A
	 * null id throws only when the list is not empty, since equals is called on it.
	 */
	private RoadStatusMDL getRoadstatus(String roadoldid) {
		RoadStatusMDL roadstatusmdl = null;
		for (RoadStatusMDL roadstatus : roadstatuslist) {
			if(roadoldid.equals(roadstatus.getRoadoldid())){
				roadstatusmdl = roadstatus;
				break;
			}
		}
		return roadstatusmdl;
	}

	/**
	 * getIdentifier returns 0 for an unknown name. Resources.getDrawable then throws
	 * NotFoundException, which the caller's catch absorbs.
	 */
	private Drawable getDrawableByName(Context c, String name) {
		Resources r = c.getResources();
		int resId = r.getIdentifier(name, "drawable", c.getPackageName());
		return r.getDrawable(resId);
	}

	static class ViewHolder {
		ImageView roadSign;
		TextView title;
		TextView subtitle;
		ImageView atWork;
		TextView atworkcount;
		ImageView crash;
		TextView crashcount;

	}
}
