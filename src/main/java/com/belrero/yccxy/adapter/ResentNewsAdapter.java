/*
 * Binds ResentNewsMDL items to rows that show a title, a subtitle, a photo loaded by URL and a
 * status mark. Rows are recycled through a ViewHolder kept in the view tag. Every bind rewrites
 * each field, so a reused row carries nothing over from its earlier item. The mark's background,
 * text and visibility all follow the item's canjoin value.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.util.DensityHelper;
import com.belrero.widget.image.BitmapDisplayConfig;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.model.ResentNewsMDL;

import java.util.List;

public class ResentNewsAdapter extends BaseAdapter{
	private Context mContext;
	private List<ResentNewsMDL> lists;
	private LayoutInflater linflater;

	public ResentNewsAdapter(Context context,
			List<ResentNewsMDL> dataList) {
		mContext = context;
		lists = dataList;
		linflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is read before the recycle check, so an out-of-range position throws here from
		// List.get.
		ResentNewsMDL newsMDL=lists.get(position);
		if (convertView == null) {
			convertView = linflater.inflate(
					R.layout.view_carclub_resentnews, null);
			holder = new ViewHolder();
			holder.uivAdvertise = (BelreroImageView) convertView
					.findViewById(R.id.uivAdvertise);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			holder.tvMark = (TextView) convertView.findViewById(R.id.tvMark);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvDes.setText(newsMDL.getSubtitle());
		holder.tvName.setText(newsMDL.getTitle());

		// A new config is built on each bind from DensityHelper.dip2px of 60 for the height and 80
		// for the width. Each row's photo request therefore carries the same target size.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapHeight(DensityHelper.dip2px(mContext, 60));
		config.setBitmapWidth(DensityHelper.dip2px(mContext, 80));
		
		// The photo is requested on every bind, so a recycled row shows its current item's photo.
		holder.uivAdvertise.setImageUrlCus(newsMDL.getPhotourl(),config);
		// Scaling is switched off and FIT_XY is set again on every bind, so a recycled row keeps
		// the same display settings as a new one.
		holder.uivAdvertise.setScaleEnabled(false);
		holder.uivAdvertise.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		
		// Canjoin "12001" hides the mark, and "12002" shows the sign-up count. Any other value
		// shows the ended label. A null canjoin throws here. The mark is shown first, since a
		// recycled row may have hidden it.
		holder.tvMark.setVisibility(View.VISIBLE);
		if(newsMDL.getCanjoin().equals("12001")){
			holder.tvMark.setVisibility(View.GONE);
		}
			
		else if(newsMDL.getCanjoin().equals("12002"))
		{
			holder.tvMark.setBackgroundResource(R.drawable.clubbaoming1);
			// The join count is joined straight onto the suffix. For example, a numjoin of 15
			// shows "15人报名".
			holder.tvMark.setText(newsMDL.getNumjoin()+"人报名");
		}
		else
		{
			holder.tvMark.setBackgroundResource(R.drawable.ic_mark_done);
			holder.tvMark.setText("已经结束");
		}
		return convertView;
	}
	
	/**
	 * A non-static inner class holding the row's image view and three text views, found once per
	 * inflated row.
	 */
	class ViewHolder
	{
		BelreroImageView uivAdvertise;
		TextView tvName, tvDes;
		TextView tvMark;
	}

}
