/*
 * Holds one video's listing and playback details and travels between screens as a Parcelable.
 * VideoPlayingActivity takes it from its extras and plays its url. When the cache button is
 * pressed, the activity copies id, url, title and thumbnail into a CacheModel.
 */
package com.tordavan.iclass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频
 */
public class VideoModel implements Parcelable {

	private long id;
	private String title;
	private String thumbnailPic;
	/**
	 * Kept as text exactly as given; nothing here parses it.
	 */
	private String recordDate;
	private String teacherName;
	private String teacherUnit;
	private String descipline;
	private int visitCount;
	private String description;
	private String url;

	public VideoModel() {
	}

	/**
	 * Ten fields are read in writeToParcel's order: the long id, six strings, the int visit count,
	 * then two strings. A field added on one side must go in at the same place on the other, or
	 * every later field is read wrong.
	 */
	private VideoModel(Parcel in) {
		id = in.readLong();
		title = in.readString();
		thumbnailPic = in.readString();
		recordDate = in.readString();
		teacherName = in.readString();
		teacherUnit = in.readString();
		descipline = in.readString();
		// An int, so it is written with writeInt and must be read with readInt, not as a string.
		visitCount = in.readInt();
		description = in.readString();
		url = in.readString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherUnit() {
		return teacherUnit;
	}

	public void setTeacherUnit(String teacherUnit) {
		this.teacherUnit = teacherUnit;
	}

	public String getDescipline() {
		return descipline;
	}

	public void setDescipline(String descipline) {
		this.descipline = descipline;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(thumbnailPic);
		dest.writeString(recordDate);
		dest.writeString(teacherName);
		dest.writeString(teacherUnit);
		dest.writeString(descipline);
		dest.writeInt(visitCount);
		dest.writeString(description);
		dest.writeString(url);
	}

	/**
	 * Android uses this by name when getParcelable rebuilds the video from an intent's extras.
	 */
	public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
		@Override
		public VideoModel createFromParcel(Parcel in) {
			return new VideoModel(in);
		}

		@Override
		public VideoModel[] newArray(int size) {
			return new VideoModel[size];
		}
	};
}
