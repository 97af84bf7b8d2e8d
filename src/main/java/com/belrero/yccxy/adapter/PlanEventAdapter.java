/*
 * Lists AtWorkMDL entries as rows holding a remark and its time. The remark sits in two text
 * views, title and titleall, and tapping either one hides it and shows the other. Both views get
 * the same remark text, so the toggle only swaps which view is visible. The inflater comes from
 * the parent's context for each new row, so the adapter keeps no Context of its own.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.model.AtWorkMDL;

import java.util.List;

public class PlanEventAdapter extends BaseAdapter {

    List<AtWorkMDL> dataLists;

    public PlanEventAdapter(List<AtWorkMDL> dataLists) {
        this.dataLists = dataLists;
    }

    @Override
    public int getCount() {
        return this.dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.inner_express_fragment_left_row, null);
            viewHolder = new ViewHolder();

            viewHolder.titleall = (TextView)convertView.findViewById(R.id.titleall);
            viewHolder.title = (TextView)convertView.findViewById(R.id.title);
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            viewHolder.iv = (ImageView)convertView.findViewById(R.id.imageView1);
            // Every row uses the same icon, so it is set once when the row is inflated rather than
            // on each bind.
            viewHolder.iv.setImageResource(R.drawable.yctplaneventsimg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A final copy lets the click listeners reach this row's views. The listeners are attached
        // again on each bind.
        final ViewHolder holder = viewHolder;
        viewHolder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.titleall.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
            }
        });
        viewHolder.titleall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.titleall.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
            }
        });
        // Visibility of title and titleall is not set here, so a recycled row keeps whichever of
        // the two was showing.
        viewHolder.title.setText(this.dataLists.get(position).getRemark());
        viewHolder.titleall.setText(this.dataLists.get(position).getRemark());
        viewHolder.time.setText(this.dataLists.get(position).getOcctime());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView titleall;
        TextView time;
        ImageView iv;
    }

}
