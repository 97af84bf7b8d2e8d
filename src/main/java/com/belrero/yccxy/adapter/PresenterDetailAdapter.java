/*
 * Supplies Gallery items for a list of image URLs, each a single picture sized smaller than a
 * presenter grid cell. The layout size and the decode size are worked out again and applied on
 * every bind. There is no holder, so the image view is looked up on each bind.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belrero.util.DensityHelper;
import com.belrero.widget.image.BitmapDisplayConfig;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.R;

import java.util.List;

public class PresenterDetailAdapter extends BaseAdapter {

    private List<String> lists;
    private Context mContext;
    private LayoutInflater linflater;

    public PresenterDetailAdapter(Context context, List<String> dataList) {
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
        String url = lists.get(position);
        if (convertView == null) {
            convertView = linflater.inflate(R.layout.view_imageview, null);
        }

        // With a 1080 px screen and 3 dp as 9 px, (1080 - 9) / 3 = 357 in integers. Dividing by
        // 1.2 gives 297.5, which is cast to 297.
        int bitmapWidth = (int) ((DensityHelper.getScreenWidth(mContext) - DensityHelper.dip2px(mContext, 3.0f)) / 3 / 1.2);
        // The height works out as 297 * 720 / 479 = 446 in integers. Dividing by 1.2 gives 371.67,
        // which is cast to 371. The decode config below uses the same 297 by 371.
        Gallery.LayoutParams param = new Gallery.LayoutParams(bitmapWidth, (int) (bitmapWidth * 720 / 479 / 1.2));
        convertView.setLayoutParams(param);

        BelreroImageView belreroImageView = (BelreroImageView) convertView.findViewById(R.id.iuiPic);
        belreroImageView.setScaleEnabled(false);
        belreroImageView.setBaseScaleType(ImageView.ScaleType.FIT_XY);

        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setBitmapHeight((int) (bitmapWidth * 720 / 479 / 1.2));
        config.setBitmapWidth(bitmapWidth);
        belreroImageView.setImageUrlCus(url, config);

        return convertView;
    }

}
