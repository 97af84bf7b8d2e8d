/*
 * Binds HasJoinMDL entries to rows showing a title, a subtitle, a picture loaded from a URL and a
 * status badge. The views are found once per inflated row and kept in a ViewHolder stored as the
 * row's tag, so a recycled row only gets new data. The badge background depends on the status
 * code, while the badge text always comes from the join status field.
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
import com.belrero.yccxy.model.HasJoinMDL;

import java.util.List;

public class MyJoinAdapter extends BaseAdapter {

    private List<HasJoinMDL> lists;
    private Context mContext;
    private LayoutInflater linflater;

    public MyJoinAdapter(Context mContext, List<HasJoinMDL> lists) {
        this.mContext = mContext;
        this.lists = lists;
        linflater = LayoutInflater.from(mContext);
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
        // Fetched before the recycle check. Every field below is rewritten on each bind, so no
        // earlier row's content survives.
        HasJoinMDL hasjoinmdl = lists.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = linflater.inflate(R.layout.view_carclub_resentnews, null);
            holder = new ViewHolder();
            holder.uivAdvertise = (BelreroImageView) convertView.findViewById(R.id.uivAdvertise);
            holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
            holder.tvMark = (TextView) convertView.findViewById(R.id.tvMark);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvDes.setText(hasjoinmdl.getSubtitle());
        holder.tvName.setText(hasjoinmdl.getTitle());

        // A new config on each bind requests the picture at 80 dp by 60 dp, converted to pixels
        // for this screen.
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setBitmapHeight(DensityHelper.dip2px(mContext, 60));
        config.setBitmapWidth(DensityHelper.dip2px(mContext, 80));
        holder.uivAdvertise.setImageUrlCus(hasjoinmdl.getPhotourl(), config);
        holder.uivAdvertise.setScaleEnabled(false);
        holder.uivAdvertise.setBaseScaleType(ImageView.ScaleType.FIT_XY);

        // Only the exact status string 12201 picks the first badge; null or any other value falls
        // to the second.
        if ("12201".equals(hasjoinmdl.getStatus())) {
            holder.tvMark.setBackgroundResource(R.drawable.clubbaoming1);
            holder.tvMark.setText(hasjoinmdl.getJoinstatus());
        } else {
            holder.tvMark.setBackgroundResource(R.drawable.ic_mark_done);
            holder.tvMark.setText(hasjoinmdl.getJoinstatus());
        }

        return convertView;
    }

    class ViewHolder {
        BelreroImageView uivAdvertise;
        TextView tvName;
        TextView tvDes;
        TextView tvMark;
    }

}
