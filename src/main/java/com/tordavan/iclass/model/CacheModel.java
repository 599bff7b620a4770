/*
 * Describes a video being cached or already cached, with its id, url or local file path, title and
 * thumbnail. It is passed between screens as a Parcelable.
 */
package com.tordavan.iclass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缓存的视频
 */
public class CacheModel implements Parcelable {

	/**
	 * Stays 0 for caches built from files in the video folder, as only the title and url are set
	 * then.
	 */
	private long id;
	private String url;
	private String title;
	private String thumbnailPic;

	public CacheModel() {
	}

	/**
	 * The long id is read first, then three strings, matching the order in writeToParcel.
	 */
	private CacheModel(Parcel in) {
		id = in.readLong();
		url = in.readString();
		title = in.readString();
		thumbnailPic = in.readString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(thumbnailPic);
	}

	/**
	 * Used by getParcelableExtra to rebuild the cache sent with a download intent.
	 */
	public static final Parcelable.Creator<CacheModel> CREATOR = new Parcelable.Creator<CacheModel>() {
		@Override
		public CacheModel createFromParcel(Parcel in) {
			return new CacheModel(in);
		}

		@Override
		public CacheModel[] newArray(int size) {
			return new CacheModel[size];
		}
	};
}
