package com.common.library.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * 控件显示与隐藏的动画
 */
public class ViewUtil {

	private final Context context;

	public ViewUtil(Context context) {
		this.context = context;
	}

	public void showAnimView(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	/**
	 * A view with a running animation is still drawn, so the fade shows after the visibility
	 * changes. gone chooses GONE over INVISIBLE.
	 */
	public void hideAnimView(View view, boolean gone) {
		view.setVisibility(gone ? View.GONE : View.INVISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
	}
}
