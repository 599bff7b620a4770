/*
 * Stand-in for the Novoda image loader's ImageTagFactory, which no registry serves: it makes the
 * ImageTag that an ImageView carries for ImageManager.load.
 */
package com.novoda.imageloader.core.model;

import android.content.Context;

/**
 * Holds the settings given to it and copies them into each ImageTag that build makes; neither
 * Context argument is read here.
 */
public class ImageTagFactory {

	private final int defaultImageResId;
	private int errorImageResId;
	private int width;
	private int height;
	private boolean saveThumbnail;

	private ImageTagFactory(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
		this.errorImageResId = defaultImageResId;
	}

	public static ImageTagFactory newInstance(Context context, int defaultImageResId) {
		return new ImageTagFactory(defaultImageResId);
	}

	public void setErrorImageId(int errorImageResId) {
		this.errorImageResId = errorImageResId;
	}

	public void setSaveThumbnail(boolean saveThumbnail) {
		this.saveThumbnail = saveThumbnail;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ImageTag build(String url, Context context) {
		return new ImageTag(url, defaultImageResId, errorImageResId, width, height, saveThumbnail);
	}
}
