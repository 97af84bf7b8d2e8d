/*
 * Fills a grid of presenter head photos. Each cell is a single image loaded from the entry's URL.
 * The cell height is fixed when the cell is inflated, at 720/479 of one third of the screen width.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrero.util.DensityHelper;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;
import com.belrero.yccxy.model.PresenterMDL;

import java.util.List;

public class PresenterAdapter extends BaseAdapter {

    private List<PresenterMDL> lists;
    private Context mContext;
    private LayoutInflater linflater;

    public PresenterAdapter(Context context, List<PresenterMDL> dataList) {
        this.mContext = context;
        this.lists = dataList;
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
        PresenterMDL presenterMDL = lists.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = linflater.inflate(R.layout.view_imageview, null);
            holder = new ViewHolder();
            holder.belreroImageView = (BelreroImageView) convertView.findViewById(R.id.iuiPic);
            holder.belreroImageView.setScaleEnabled(false);
            holder.belreroImageView.setBaseScaleType(ImageView.ScaleType.FIT_XY);
            // One third of the screen width after 3 dp of gaps, in integer pixels. If the screen
            // is 1080 px and 3 dp come to 9 px, (1080 - 9) / 3 = 357.
            int bitmapWidth = (DensityHelper.getScreenWidth(mContext) - DensityHelper.dip2px(mContext, 3.0f)) / 3;
            // The height is 720/479 of that width. It multiplies before it divides, so integer
            // division truncates only once: 357 * 720 / 479 = 536. The width stays MATCH_PARENT.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bitmapWidth * 720 / 479);
            // Set only on inflation, so a recycled cell keeps this height.
            convertView.setLayoutParams(param);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.belreroImageView.setImageUrl(presenterMDL.getHeadphotourl());
        return convertView;
    }

    class ViewHolder {
        BelreroImageView belreroImageView;
    }

}
