/*
 * Renders event records in one row layout with two panels. Types "1" and "2" use the first panel,
 * with a fixed icon and the title. Every other type uses the second panel, with an icon chosen by
 * event code, the place, the short name and a relative age of the creation time. getView calls
 * getimage and getTimeDiff for that second panel. The public playicon field, set from outside,
 * picks the speaker image that type "1" rows show the next time they are bound.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.EventMDL;
import com.belrero.yccxy.utils.ObjectHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventAdapter extends BaseAdapter {
	private List<EventMDL> lists;
	private Context ct;
	private LayoutInflater linflater;
	/**
	 * getView compares this with "play". Any other value, including the initial empty string,
	 * selects the speekno image.
	 */
	public String playicon = "";

	public EventAdapter(Context ct, List<EventMDL> lists) {
		this.ct = ct;
		this.lists = lists;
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
		// The eleven child views are looked up once per inflated row and cached in the tag.
		ViewHolder vholder = null;
		if (convertView == null) {
			convertView = linflater.inflate(R.layout.eventlist_item, null);
			vholder = new ViewHolder();
			vholder.iv = (ImageView) convertView.findViewById(R.id.iv1030);
			vholder.tvfirsttitle = (TextView) convertView
					.findViewById(R.id.firsttitle);
			vholder.tvfirstshorttitle = (TextView) convertView
					.findViewById(R.id.firstshorttitle);
			vholder.tvtransmit = (TextView) convertView
					.findViewById(R.id.tvtransmit);
			vholder.tvfllow = (TextView) convertView.findViewById(R.id.tvfllow);
			vholder.ivspeek = (ImageView) convertView
					.findViewById(R.id.ivspeek);

			vholder.tvshorttitle = (TextView) convertView
					.findViewById(R.id.tvshorttitle);
			vholder.tvaddress = (TextView) convertView.findViewById(R.id.tvaddress);
			vholder.tvfllow_1 = (TextView) convertView.findViewById(R.id.tvfllow_1);
			vholder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);

			vholder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rlitem1);
			vholder.rl2 = (RelativeLayout) convertView
					.findViewById(R.id.rlitem2);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		String type = lists.get(position).getType();
		// Both panels are toggled on every bind because a recycled row may still show the other
		// panel from its previous position.
		if ("1".equals(type) || "2".equals(type)) {

			vholder.rl1.setVisibility(View.VISIBLE);
			vholder.rl2.setVisibility(View.GONE);

			// The speaker image is made visible for type "1" and hidden again for type "2", since
			// the reused view may come from a type "1" row.
			if ("1".equals(type)) {
				vholder.ivspeek.setVisibility(View.VISIBLE);
				vholder.iv.setImageResource(R.drawable.eventitem2);
				if ("play".equals(playicon)) {
					vholder.ivspeek.setImageResource(R.drawable.speek);
				} else {
					vholder.ivspeek.setImageResource(R.drawable.speekno);
				}
			} else if ("2".equals(type)) {
				vholder.ivspeek.setVisibility(View.GONE);
				vholder.iv.setImageResource(R.drawable.eventitem1);
			}
			vholder.tvfirsttitle.setText(lists.get(position).getTITLE());
			// A null short name is shown as empty text.
			vholder.tvfirstshorttitle
					.setText(lists.get(position).getSHORTNAME() == null ? ""
							: lists.get(position).getSHORTNAME());
			vholder.tvtransmit.setVisibility(View.INVISIBLE);
			vholder.tvfllow.setVisibility(View.GONE);
		} else {

			vholder.rl1.setVisibility(View.GONE);
			vholder.rl2.setVisibility(View.VISIBLE);

			vholder.iv.setImageResource(getimage(lists.get(position)
					.getEVENTTYPE()));
			vholder.tvaddress.setText(lists.get(position).getOccplace());
			vholder.tvshorttitle
					.setText(lists.get(position).getSHORTNAME() == null ? ""
							: lists.get(position).getSHORTNAME());

			// The creation time must match yyyy-MM-dd HH:mm:ss. If parsing throws, strdate stays
			// empty and the raw creation string is shown instead, so a value in another format
			// appears unchanged.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String strdate = "";
			try {
				Date date = sdf.parse(lists.get(position).getCREATETIME());
				strdate = getTimeDiff(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			vholder.tvtime.setText(strdate.equals("") ? lists.get(position)
					.getCREATETIME() : strdate);
			vholder.tvaddress.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Maps an event type code to an icon by exact string match. Null or any code not listed falls
	 * back to icon_event.
	 */
	public int getimage(String type) {
		int result = R.drawable.icon_event;
		if ("11701".equals(type)) {
			result = R.drawable.imgroad1;
		} else if ("11713".equals(type)) {
			result = R.drawable.imgroad2;
		} else if ("11708".equals(type)) {
			result = R.drawable.imgroad3;
		} else if ("11705".equals(type)) {
			result = R.drawable.imgroad4;
		} else if ("11706".equals(type)) {
			result = R.drawable.imgroad5;
		} else if ("11707".equals(type)) {
			result = R.drawable.imgroad6;
		} else if ("11709".equals(type)) {
			result = R.drawable.imgroad7;
		} else if ("11704".equals(type)) {
			result = R.drawable.imgroad8;
		} else if ("11714".equals(type)) {
			result = R.drawable.imgroad9;
		}
		return result;
	}

	static class ViewHolder {
		ImageView iv;
		TextView tvfirsttitle;
		TextView tvfirstshorttitle;
		TextView tvtransmit;
		TextView tvfllow;
		TextView tvshorttitle;
		TextView tvaddress;
		TextView tvfllow_1;
		TextView tvtime;
		RelativeLayout rl1;
		RelativeLayout rl2;
		ImageView ivspeek;
	}

	/**
	 * Measures how long ago date was against the current clock, testing the largest span first.
	 * Beyond 30 days it returns the date as MM-dd HH:mm; beyond 21, 14 or 7 days it returns 3, 2
	 * or 1 weeks ago. Below that it returns whole days, hours, minutes or seconds ago.
	 */
	public String getTimeDiff(Date date) {
		Calendar cal = Calendar.getInstance();
		Date now = cal.getTime();
		long smesstime = now.getTime() - date.getTime();
		String str = "";
		// The (long) cast on the first factor makes the product long. Thirty days is 2,592,000,000
		// ms, which is beyond the int maximum of 2,147,483,647.
		if (smesstime > (long) 30 * 24 * 60 * 60 * 1000) {
			str = ObjectHelper.Convert2String(date, "MM-dd HH:mm");
		} else if (smesstime > (long) 21 * 24 * 60 * 60 * 1000) {
			str = "3周前";
		} else if (smesstime > (long) 14 * 24 * 60 * 60 * 1000) {
			str = "2周前";
		} else if (smesstime > (long) 7 * 24 * 60 * 60 * 1000) {
			str = "1周前";
		} else if (smesstime > (long) 24 * 60 * 60 * 1000) {
			// Days are floored: 36 hours is 129,600,000 ms, or 1.5 days, which gives 1天前. Because
			// the tests are strict, exactly 24 hours drops to the hours branch and gives 24小时前.
			float fdday = (float) smesstime
					/ (float) (24 * 60 * 60 * 1000);
			long day = (int) Math.floor(fdday);
			str = day + "天前";
		} else if (smesstime > (long) 60 * 60 * 1000) {
			float fdhour = (float) smesstime / (float) (60 * 60 * 1000);
			long hour = (int) Math.floor(fdhour);
			str = hour + "小时前";
		} else if (smesstime > (long) 60 * 1000) {
			// Integer division truncates, so 150,000 ms gives 2分钟前.
			long min = smesstime / (long) (60 * 1000);
			str = min + "分钟前";
		} else {
			// A date in the future makes smesstime negative and lands here; for example, -5,000 ms
			// gives -5秒前.
			long scond = smesstime / (long) 1000;
			str = scond + "秒前";
		}
		return str;
	}
}
