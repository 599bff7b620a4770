/*
 * Carries an attachment's id, name and path between components as a Parcelable.
 */
package com.tordavan.iclass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件
 */
public class AttachModel implements Parcelable {

	private String attachedId;
	private String attachedName;
	private String path;

	public AttachModel() {
	}

	/**
	 * Reads in the order writeToParcel writes: id, name, then path. Changing one order without the
	 * other mixes up the fields.
	 */
	private AttachModel(Parcel in) {
		attachedId = in.readString();
		attachedName = in.readString();
		path = in.readString();
	}

	public void setAttachedId(String attachedId) {
		this.attachedId = attachedId;
	}

	public String getAttachedName() {
		return attachedName;
	}

	public void setAttachedName(String attachedName) {
		this.attachedName = attachedName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attachedId);
		dest.writeString(attachedName);
		dest.writeString(path);
	}

	/**
	 * Android finds this static field by name to rebuild the object from a parcel.
	 */
	public static final Parcelable.Creator<AttachModel> CREATOR = new Parcelable.Creator<AttachModel>() {
		@Override
		public AttachModel createFromParcel(Parcel in) {
			return new AttachModel(in);
		}

		@Override
		public AttachModel[] newArray(int size) {
			return new AttachModel[size];
		}
	};
}
