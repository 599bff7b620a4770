/*
 * Fills rows of a cache list with the title and thumbnail of each CacheModel item. Each inflated
 * row keeps a ViewHolder as its tag, so a recycled row skips the findViewById lookups. The
 * thumbnail goes through the inherited tag factory and image manager.
 */
package com.tordavan.iclass.adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.VideoBaseAdapter;
import com.tordavan.iclass.model.CacheModel;

import java.util.List;

public class CacheLoaderAdapter extends VideoBaseAdapter {
	private int[] imageSize = new int[2];

	public CacheLoaderAdapter(Context context, List<? extends Object> objs) {
		super(context, objs, R.drawable.preview_pic_loading);
	}
	
	@Override
	public View getView(Context context, View convertView, int position, List<? extends Object> objs) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cache_loading_item_layout, null);
			mViewHolder.mThumabnils = (ImageView) convertView.findViewById(R.id.cache_loading_item_thumabnils);
			// The size is only computed when a row is inflated, but it depends only on the screen,
			// so it is the same for every row; for example a 1080 by 1920 screen gives 534 by 426.
			imageSize[0] = outMetrics.widthPixels / 2 - 6;
			imageSize[1] = (int) (outMetrics.heightPixels / 4.5);
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.cache_loading_item_title);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Set again on every call because the tag factory is shared, so the size must be in place
		// before the tag is built below.
		setTaragetWidth(imageSize[0]);
		setTargetHeight(imageSize[1]);
		Object object = objs.get(position);
		// A null item is skipped, and the row is returned without new data.
		if (object != null) {
			CacheModel cm = (CacheModel) object;
			mViewHolder.mTitle.setText(cm.getTitle());
			String thumbnailPic = cm.getThumbnailPic();
			mViewHolder.mThumabnils.setTag(imageTagFactory.build(thumbnailPic, getContext()));
			imageManager.getLoader().load(mViewHolder.mThumabnils);
		}
		return convertView;
	}

	private final class ViewHolder {
		private ImageView mThumabnils;
		private TextView mTitle;
	}
}
