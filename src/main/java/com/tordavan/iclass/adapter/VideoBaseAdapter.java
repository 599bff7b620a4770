/*
 * Base for list adapters that show remote thumbnails. The constructor builds one ImageManager and
 * one ImageTagFactory, which uses the given drawable both while loading and on error, then records
 * the screen metrics and resources for subclasses. A subclass sizes its rows from outMetrics. It
 * calls setTaragetWidth and setTargetHeight before each imageTagFactory.build so the tag carries
 * the scaled size, then hands the tagged ImageView to imageManager.getLoader().load.
 */
package com.tordavan.iclass.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.common.library.adapter.AppBaseAdapter;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.LoaderSettings;
import com.novoda.imageloader.core.cache.LruBitmapCache;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

/**
 * BaseAdapter实现类<br>
 */
public abstract class VideoBaseAdapter extends AppBaseAdapter {
	protected ImageManager imageManager;
	protected final Resources r;
	protected ImageTagFactory imageTagFactory;
	protected final DisplayMetrics outMetrics = new DisplayMetrics();

	public VideoBaseAdapter(Context context, List<? extends Object> objs, int defaultDrawableResid) {
		super(context, objs);
		// 初始化ImageTagFactory
		initImageLoader(context, defaultDrawableResid);
		// init Screen info
		Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Fills outMetrics once; subclasses read widthPixels and heightPixels from it to size
		// thumbnails and rows.
		mDisplay.getMetrics(outMetrics);
		//资源文件
		r = context.getResources();
	}

	private void initImageLoader(Context context, int defaultDrawableRes) {
		verboseImageManagerSettings(context);
		// The factory is shared by every row of the adapter, so any width or height set on it
		// stays until the next set.
		imageTagFactory = ImageTagFactory.newInstance(context, defaultDrawableRes);
		imageTagFactory.setErrorImageId(defaultDrawableRes);
		imageTagFactory.setSaveThumbnail(true);
	}

	/**
	 * 设置目标缩放的宽度，在setTargetHeight之前调用
	 */
	protected void setTaragetWidth(int targetWidth) {
		imageTagFactory.setWidth(targetWidth);
	}
	/**
	 * 设置目标缩放的高度，在setTaragetWidth之后调用
	 */
	protected void setTargetHeight(int targetHeight) {
		imageTagFactory.setHeight(targetHeight);
	}
	/**
	 * Creates the loader settings: an LRU bitmap cache, 30000 ms read and connect timeouts, a
	 * disconnect after each request, no async tasks, and the query string left out of the cache
	 * hash.
	 */
	private void verboseImageManagerSettings(Context context) {
		LoaderSettings.SettingsBuilder settingsBuilder = new LoaderSettings.SettingsBuilder();
		settingsBuilder.withDisconnectOnEveryCall(true);
		settingsBuilder.withCacheManager(new LruBitmapCache(context));
		settingsBuilder.withReadTimeout(30000);
		settingsBuilder.withConnectionTimeout(30000);
		settingsBuilder.withAsyncTasks(false);
		settingsBuilder.withEnableQueryInHashGeneration(false);

		LoaderSettings loaderSettings = settingsBuilder.build(context);
		imageManager = new ImageManager(context, loaderSettings);
	}
}
