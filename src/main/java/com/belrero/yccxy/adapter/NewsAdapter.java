/*
 * Feeds news rows with a title, a subtitle, an optional picture and a creation time shown relative
 * to now. getView parses each entry's created string with the pattern yyyy-MM-dd HH:mm:ss and
 * passes the Date to getTimeDiff. getTimeDiff chooses seconds, minutes, hours or a full timestamp,
 * and Convert2String formats that timestamp. Rows are reused through a ViewHolder stored in the
 * view tag.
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
import com.belrero.yccxy.model.NewsMDL;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<NewsMDL> lists;

	LayoutInflater linflater;

	Context ct;

	public NewsAdapter(List<NewsMDL> lists, Context ct) {
		this.lists = lists;
		this.ct = ct;

		linflater = LayoutInflater.from(ct);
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

		ViewHolder vholder = null;

		if (convertView == null) {
			convertView = linflater.inflate(R.layout.view_otheritem_layout,
					null);
			vholder = new ViewHolder();
			vholder.tvtitle = (TextView) convertView.findViewById(R.id.tvName);
			vholder.tvdes = (TextView) convertView.findViewById(R.id.tvDes);
			vholder.uroadimg = (BelreroImageView) convertView
					.findViewById(R.id.uivAdvertise);
			// These scale settings run once per inflated row; the bind below sets its own scale
			// type each time.
			vholder.uroadimg.setScaleEnable(false);
			vholder.uroadimg.getImageView().setScaleType(
					ImageView.ScaleType.CENTER_CROP);
			vholder.tvtime = (TextView) convertView.findViewById(R.id.tvtimes);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		vholder.tvtitle.setText(lists.get(position).getTitle());

		vholder.tvdes.setText(lists.get(position).getSubtitle());
		String picurl = lists.get(position).getPicurl();
		// Both branches set visibility, so a recycled row that had a picture hides it when the new
		// entry has none, and a hidden picture comes back when the entry has one.
		if (picurl != null && !"".equals(picurl)) {
			vholder.uroadimg.setVisibility(View.VISIBLE);
			BitmapDisplayConfig disconfig = new BitmapDisplayConfig();
			disconfig.setBitmapHeight(DensityHelper.dip2px(ct, 60));
			disconfig.setBitmapWidth(DensityHelper.dip2px(ct, 80));
			// Loaded on every bind, so a recycled row shows its current item's picture.
			vholder.uroadimg.setImageUrlCus(lists.get(position).getPicurl(),
					disconfig);
			vholder.uroadimg.setScaleEnabled(false);
			vholder.uroadimg.setBaseScaleType(ImageView.ScaleType.FIT_XY);

		} else {
			vholder.uroadimg.setVisibility(View.GONE);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		// Stays empty when the created string is missing or does not match the pattern, which also
		// clears the time on a recycled row.
		String strdate = "";
		try {
			date = sdf.parse(lists.get(position).getCreated());

			strdate = getTimeDiff(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		vholder.tvtime.setText(strdate);

		return convertView;
	}

	public static String Convert2String(Date sdate, String format) {
		String str = "";
		// A null date gives an empty string rather than a formatted one.
		if (sdate == null) {
			str = "";
		} else {
			DateFormat dateTimeFormat = new SimpleDateFormat(format);

			str = dateTimeFormat.format(sdate);
		}
		return str;
	}

	public String getTimeDiff(Date date) {

		Calendar cal = Calendar.getInstance();
		// Elapsed milliseconds. A creation time later than now makes this negative, and it then
		// falls to the seconds branch.
		long time = cal.getTime().getTime() - date.getTime();
		String str = "";
		// More than a day shows the full date and minute. More than an hour shows whole hours
		// rounded down, so 5,400,000 ms gives 1小时前. More than a minute shows whole minutes, so
		// 150,000 ms gives 2分钟前. Anything shorter shows seconds.
		if (time > 24 * 3600 * 1000) {
			str = Convert2String(date, "yyyy-MM-dd HH:mm");

		} else if (time > 3600 * 1000) {
			str = (int) Math.floor(time / (float) (3600 * 1000)) + "小时前";

		}

		else if (time > 60 * 1000) {
			str = (int) Math.floor(time / (60 * 1000)) + "分钟前";

		} else {
			str = (int) Math.floor(time / 1000) + "秒前";

		}

		return str;
	}

	static class ViewHolder {
		TextView tvtitle;
		TextView tvdes;
		BelreroImageView uroadimg;
		TextView tvtime;
	}

}
