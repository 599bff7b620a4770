/*
 * Fills video list rows with a thumbnail, title, record date, teacher line and discipline from
 * VideoModel items. getView inflates or reuses a row with its ViewHolder, sets the shared
 * thumbnail size on the tag factory, and passes each VideoModel to setChildViewData. That method
 * binds each field to the row, reformatting the date and styling text spans through ParseText.
 */
package com.tordavan.iclass.adapter.impl;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.util.ParseText;
import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.VideoBaseAdapter;
import com.tordavan.iclass.model.VideoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Video View Adapter
 */
public class VideoCommonAdapter extends VideoBaseAdapter {
	/**
	 * Width and height of the thumbnail. Both are computed when a row is inflated and reapplied to
	 * the shared tag factory on every getView.
	 */
	private int[] imageSize = new int[2];
	/**
	 * Incoming dates carry seconds; mDateFormat shows the same moment to the minute.
	 */
	private final SimpleDateFormat mOldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());
	private final ParseText mParseText = new ParseText();

	public VideoCommonAdapter(Context context, List<? extends Object> objs) {
		super(context, objs, R.drawable.preview_pic_loading);
	}

	@Override
	public View getView(Context context, View convertView, int position, List<? extends Object>
			objs) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.base_quality_item_layout,
					null);
			//init Views
			mViewHolder.mThumbnailPic = (ImageView) convertView.findViewById(R.id
					.quality_item_thumabnils);
			imageSize[0] = outMetrics.widthPixels / 2 - 6;
			imageSize[1] = (int) (outMetrics.heightPixels / 4.5);
			mViewHolder.mVideoTitle = (TextView) convertView.findViewById(R.id.quality_item_text);
			mViewHolder.mRecordDate = (TextView) convertView.findViewById(R.id
					.quality_item_record_date);

			mViewHolder.mTeacherInfo = (TextView) convertView.findViewById(R.id
					.quality_item_teachername);
			mViewHolder.mDiscipline = (TextView) convertView.findViewById(R.id
					.quality_item_discipline);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setTaragetWidth(imageSize[0]);
		setTargetHeight(imageSize[1]);

		Object object = objs.get(position);
		// The instanceof check skips null items and any other type, so those rows are returned
		// without new data.
		if (object instanceof VideoModel) {
			VideoModel video = (VideoModel) object;
			setChildViewData(mViewHolder, position, video);
		}
		return convertView;
	}

	/**
	 * Binds one VideoModel to the row's views. The thumbnail request relies on getView having set
	 * the target size on the tag factory just before this call.
	 */
	private void setChildViewData(ViewHolder mViewHolder, int position, VideoModel video) {
		String thumbnailPic = video.getThumbnailPic();
		// The tag built from the URL and the current target size is what the loader reads when it
		// fetches and scales the image.
		mViewHolder.mThumbnailPic.setTag(imageTagFactory.build(thumbnailPic, getContext()));
		imageManager.getLoader().load(mViewHolder.mThumbnailPic);
		mViewHolder.mVideoTitle.setText(video.getTitle());
		// Record date
		try {
			// A date that does not match mOldDateFormat is logged and shown as it came, so a
			// recycled row never keeps another video's date.
			Date recordDate = mOldDateFormat.parse(video.getRecordDate());
			mViewHolder.mRecordDate.setText(mDateFormat.format(recordDate));
		} catch (ParseException e) {
			e.printStackTrace();
			mViewHolder.mRecordDate.setText(video.getRecordDate());
		}
		//teacher information
		String teacherName = video.getTeacherName();
		String teacherUnit = video.getTeacherUnit();
		String teacherInfo = teacherName + " " + teacherUnit;
		// The span runs from the end of the name to the end of the whole string, so only the space
		// and the unit are styled. For example, a 3-character name and a 4-character unit give a
		// string of length 8 and a span from 3 to 8.
		int begin = teacherName.length();
		int end = teacherInfo.length();
		SpannableString mTeacherString = mParseText.arrangeContentStyle(teacherInfo, begin, end,
				r.getColor(R.color.dodgerblue), 13, 0);
		mViewHolder.mTeacherInfo.setText(mTeacherString);
		//Discipline
		String descipline = video.getDescipline();
		// The whole discipline string, from 0 to its length, is styled in dodgerblue.
		SpannableString mDescriplineString = mParseText.arrangeContentStyle(descipline, 0,
				descipline.length(), r.getColor(R.color.dodgerblue), 15, 0);
		mViewHolder.mDiscipline.setText(mDescriplineString);
	}

	private final class ViewHolder {
		private ImageView mThumbnailPic;
		private TextView mVideoTitle;
		private TextView mRecordDate;
		private TextView mTeacherInfo;
		private TextView mDiscipline;
	}
}
