/*
 * Holds a new app version's download path, description and name, parcelled so it can travel in an
 * intent or a bundle.
 */
package com.tordavan.iclass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新版本
 */
public class VersionModel implements Parcelable {

	private String downloadPath;
	private String versionDesc;
	private String versionName;

	public VersionModel() {
	}

	/**
	 * The three strings come back in the order writeToParcel wrote them: download path,
	 * description, name. A null field comes back as null, since writeString records nulls.
	 */
	private VersionModel(Parcel in) {
		downloadPath = in.readString();
		versionDesc = in.readString();
		versionName = in.readString();
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(downloadPath);
		dest.writeString(versionDesc);
		dest.writeString(versionName);
	}

	/**
	 * Android looks this creator up by name. newArray returns an array of nulls of the requested
	 * size.
	 */
	public static final Parcelable.Creator<VersionModel> CREATOR = new Parcelable.Creator<VersionModel>() {
		@Override
		public VersionModel createFromParcel(Parcel in) {
			return new VersionModel(in);
		}

		@Override
		public VersionModel[] newArray(int size) {
			return new VersionModel[size];
		}
	};
}
