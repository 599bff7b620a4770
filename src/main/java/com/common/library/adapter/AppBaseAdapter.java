/*
 * Count and items read the given list as it stands, so edits to it show after
 * notifyDataSetChanged. Each row comes from the subclass with the stored context and the whole
 * list. The position serves as the item id, so an item's id changes when items before it are added
 * or removed.
 */
package com.common.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list; the rows come from {@link Adapter#getView(Context, View, int, List)}.
 */
public abstract class AppBaseAdapter extends BaseAdapter implements Adapter {

	private final Context context;

	private final List<? extends Object> objs;

	public AppBaseAdapter(Context context, List<? extends Object> objs) {
		this.context = context;
		this.objs = objs;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public Object getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reorders the arguments and adds the stored context and list; parent is not passed on to
		// the subclass.
		return getView(context, convertView, position, objs);
	}
}
