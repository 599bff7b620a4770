/*
 * Stand-in for the Novoda image loader's LoaderSettings, which no registry serves: the builder
 * calls that the app makes, turned into a Universal Image Loader configuration.
 */
package com.novoda.imageloader.core;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.novoda.imageloader.core.cache.LruBitmapCache;

public class LoaderSettings {

	private final ImageLoaderConfiguration configuration;

	private LoaderSettings(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	ImageLoaderConfiguration getConfiguration() {
		return configuration;
	}

	public static class SettingsBuilder {
		private LruBitmapCache cache;
		private int readTimeout = BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT;
		private int connectionTimeout = BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT;
		private boolean queryInHash = true;

		/**
		 * Universal Image Loader opens a connection for each image and loads on its own
		 * threads, so these two flags need no further work.
		 */
		public SettingsBuilder withDisconnectOnEveryCall(boolean disconnect) {
			// This flag is ignored here. In the Novoda loader it chose whether each image's HTTP
			// connection is closed after the download, and withAsyncTasks chose its loading
			// mechanism.
			return this;
		}

		public SettingsBuilder withAsyncTasks(boolean asyncTasks) {
			return this;
		}

		public SettingsBuilder withCacheManager(LruBitmapCache cache) {
			this.cache = cache;
			return this;
		}

		public SettingsBuilder withReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		public SettingsBuilder withConnectionTimeout(int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
			return this;
		}

		public SettingsBuilder withEnableQueryInHashGeneration(boolean queryInHash) {
			this.queryInHash = queryInHash;
			return this;
		}

		public LoaderSettings build(Context context) {
			final boolean withQuery = queryInHash;
			final FileNameGenerator hash = new HashCodeFileNameGenerator();
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.imageDownloader(new BaseImageDownloader(context, connectionTimeout, readTimeout))
					.diskCacheFileNameGenerator(new FileNameGenerator() {
						@Override
						public String generate(String imageUri) {
							return hash.generate(withQuery ? imageUri
									: Uri.parse(imageUri).buildUpon().clearQuery().build().toString());
						}
					});
			if (cache != null) {
				builder.memoryCache(cache.getMemoryCache());
			}
			return new LoaderSettings(builder.build());
		}
	}
}
