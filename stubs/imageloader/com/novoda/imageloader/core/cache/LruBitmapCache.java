/*
 * Stand-in for the Novoda image loader's LruBitmapCache, which no registry serves: a memory cache
 * of bitmaps, an eighth of the app's memory, kept by Universal Image Loader's LRU cache.
 */
package com.novoda.imageloader.core.cache;

import android.app.ActivityManager;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class LruBitmapCache {

	private final MemoryCache memoryCache;

	public LruBitmapCache(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		memoryCache = new LruMemoryCache(memoryClass * 1024 * 1024 / 8);
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}
}
