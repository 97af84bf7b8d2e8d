/*
 * Stand-in for the maker's library class (com.belrero.dialog), written for this project: a popup list of
 * choices with a last "取消" row. A tap on any row goes to the listener (the cancel row's position is the
 * number of choices); the cancel row also closes the popup.
 */
package com.belrero.dialog;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class HalfScreenPopuWindow extends PopupWindow {

	public HalfScreenPopuWindow(Context context, final AdapterView.OnItemClickListener listener, List<String> items) {
		super(context);
		final List<String> rows = new ArrayList<String>(items);
		rows.add("取消");
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) listener.onItemClick(parent, view, position, id);
				if (position == rows.size() - 1) dismiss();
			}
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
