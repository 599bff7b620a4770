/*
 * Stand-in for the Novoda image loader's ImageManager, which no registry serves: only the members
 * that the app calls. The loading itself is handed on to Universal Image Loader.
 */
package com.novoda.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.novoda.imageloader.core.model.ImageTag;

public class ImageManager {

	public ImageManager(Context context, LoaderSettings settings) {
		// One loader serves the process; the first settings given configure it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(settings.getConfiguration());
		}
	}

	public ImageManager getLoader() {
		return this;
	}

	/**
	 * Shows the tag's default image, then the image at the tag's URL at the tag's size, or the
	 * error image when that fails.
	 */
	public void load(ImageView imageView) {
		ImageTag tag = (ImageTag) imageView.getTag();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(tag.getDefaultResourceId())
				.showImageForEmptyUri(tag.getErrorResourceId())
				.showImageOnFail(tag.getErrorResourceId())
				.cacheInMemory(true)
				.cacheOnDisk(tag.isSaveThumbnail())
				.build();
		ImageLoader.getInstance().displayImage(tag.getUrl(), new ImageViewAware(imageView), options,
				tag.getSize(), null, null);
	}
}
