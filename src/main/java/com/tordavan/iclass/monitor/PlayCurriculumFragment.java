/*
 * Fills four text views with the title, teacher name, teacher unit and description of the
 * VideoModel passed in the fragment arguments under App.Key.VIDEO_DATA_KEY. onActivityCreated
 * finds the views first and then sets their text, so the views exist before they are written.
 */
package com.tordavan.iclass.monitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.VideoModel;

/**
 * 功能描述 : 视频播放课堂介绍
 */
public class PlayCurriculumFragment extends Fragment {
	/** 标题 */
	private TextView mPlayTitle;
	/** 老师 */
	private TextView mInstructor;
	/** 老师所属单位 */
	private TextView mTeacherUnit;
	/** 课堂简介 */
	private TextView mDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_play_curriculum_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		initScreenViewValues();
	}

	private void setupViews() {
		View contentView = getView();
		mPlayTitle = (TextView) contentView
				.findViewById(R.id.base_play_title);
		mInstructor = (TextView) contentView
				.findViewById(R.id.base_play_instructor);
		mTeacherUnit = (TextView) contentView
				.findViewById(R.id.base_play_unit);
		mDescription = (TextView) contentView
				.findViewById(R.id.base_play_description);
	}

	/**
	 * <P>
	 * 标题 : 初始化视频信息
	 * </p>
	 */
	private void initScreenViewValues() {
		// The arguments must hold the VideoModel before the fragment is shown, because both the
		// bundle and the model are used without null checks.
		final Bundle bundle = getArguments();
		final VideoModel video = bundle
				.getParcelable(App.Key.VIDEO_DATA_KEY);
		mPlayTitle.setText(video.getTitle());
		mInstructor.setText(video.getTeacherName());
		mTeacherUnit.setText(video.getTeacherUnit());
		String description = video.getDescription();
		// The description is parsed as HTML, but joining it to the two leading tabs turns the
		// result into a plain String, so only its text shows.
		mDescription.setText("\t\t" + Html.fromHtml(description));
	}
}
