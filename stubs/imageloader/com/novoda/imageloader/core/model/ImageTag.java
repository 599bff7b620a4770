/*
 * Stand-in for the Novoda image loader's ImageTag, which no registry serves: what to load into
 * an ImageView, at which size, and what to show meanwhile and on failure.
 */
package com.novoda.imageloader.core.model;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageTag {

	private final String url;
	private final int defaultResourceId;
	private final int errorResourceId;
	private final ImageSize size;
	private final boolean saveThumbnail;

	ImageTag(String url, int defaultResourceId, int errorResourceId, int width, int height, boolean saveThumbnail) {
		this.url = url;
		this.defaultResourceId = defaultResourceId;
		this.errorResourceId = errorResourceId;
		this.size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
		this.saveThumbnail = saveThumbnail;
	}

	public String getUrl() {
		return url;
	}

	public int getDefaultResourceId() {
		return defaultResourceId;
	}

	public int getErrorResourceId() {
		return errorResourceId;
	}

	public ImageSize getSize() {
		return size;
	}

	public boolean isSaveThumbnail() {
		return saveThumbnail;
	}
}
