/*
 * Shows a grid of disciplines, where each item is an Integer string resource id. The same id picks
 * the icon from App.CLASSICONS and supplies the label text. Rows are sized from the screen metrics
 * read in the constructor and keep a ViewHolder as their tag for reuse.
 */
package com.tordavan.iclass.adapter.impl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.adapter.AppBaseAdapter;
import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;

import java.util.List;

public class VideoClassAdapter extends AppBaseAdapter {
	private final DisplayMetrics outMetrics = new DisplayMetrics();
	public VideoClassAdapter(Context context, List<? extends Object> objs) {
		super(context, objs);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context
				.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
	}

	@Override
	public View getView(Context context, View convertView, int position, List<? extends Object>
			objs) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout
					.base_classification_item_layout, null);
			mViewHolder.mThumbnails = (ImageView) convertView.findViewById(R.id
					.classification_item_thumbnails);
			mViewHolder.mDisciplineName = (TextView) convertView.findViewById(R.id
					.classification_item_name);
			// The width is a third of the screen width, and the height is the screen height
			// divided by 5.5; for example 1080 by 1920 gives 360 by 349.
			int width = outMetrics.widthPixels / 3;
			int height = (int) (outMetrics.heightPixels / 5.5);
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			// The row is inflated with a null parent, so it may have no layout params. In that
			// case the new params fill the parent's width and use only the computed height. Params
			// that do exist get both the computed width and height.
			if (params == null) {
				params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			} else {
				params.width = width;
				params.height = height;
			}
			convertView.setLayoutParams(params);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The item is unboxed to an int and then used both as a key into App.CLASSICONS and as a
		// string resource id.
		int strKey = (Integer) objs.get(position);
		mViewHolder.mThumbnails.setImageResource(App.CLASSICONS.get(strKey));
		mViewHolder.mDisciplineName.setText(strKey);
		return convertView;
	}

	private final class ViewHolder {
		private ImageView mThumbnails;
		private TextView mDisciplineName;
	}
}
