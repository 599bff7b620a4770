/*
 * Shows each item as the text of a menu row, where each item is an Integer string resource id. The
 * row's TextView itself is stored as the view tag, so a recycled row needs no lookup.
 */
package com.tordavan.iclass.adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.library.adapter.AppBaseAdapter;
import com.tordavan.iclass.R;

import java.util.List;

public class MoreMenuAdapter extends AppBaseAdapter {

	public MoreMenuAdapter(Context context, List<? extends Object> objs) {
		super(context, objs);
	}
	
	@Override
	public View getView(Context context, View convertView, int position, List<? extends Object> objs) {
		TextView mTextView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.base_more_windowmenu_item_layout, null);
			mTextView = (TextView) convertView.findViewById(R.id.base_more_menuname);
			convertView.setTag(mTextView);
		} else {
			mTextView = (TextView) convertView.getTag();
		}
		Object object = objs.get(position);
		if (object != null) {
			Integer res = (Integer) object;
			// Passing the Integer into setText uses the int overload, so the value is read as a
			// string resource id.
			mTextView.setText(res);
		}
		return convertView;
	}
}
