package com.common.library.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * View适配器接口
 *
 */
public interface Adapter {

	/**
	 * 获取View
	 * 
	 * @param position
	 *            数据位置
	 * @param convertView
	 *            View对象
	 * @return View对象
	 */
	public View getView(Context context, View convertView, int position,
			List<? extends Object> list);

}
