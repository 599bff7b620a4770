/*
 * Stores and reads VideoModel rows in iclass_table, each tagged with a columnId that later selects
 * or deletes the group. insert and deleteByColumnId work on a database the caller supplies and
 * leave it open, while queryAllByColumnId opens a readable database itself and closes it before
 * returning.
 */
package com.tordavan.iclass.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordavan.iclass.dao.BaseDao;
import com.tordavan.iclass.model.VideoModel;

import java.util.ArrayList;

public class VideoDao extends BaseDao {

	public VideoDao(final Context context) {
		super(context);
	}

	/**
	 * The model's id goes to video_id; the _id key is assigned by SQLite's autoincrement.
	 */
	public void insert(SQLiteDatabase db, VideoModel v, int columnId) {
		values.clear();
		values.put(COLUMN_ID, columnId);
		values.put(VIDEO_ID, v.getId());
		values.put(TITLE, v.getTitle());
		values.put(THUMBNAILPIC, v.getThumbnailPic());
		values.put(RECORDDATE, v.getRecordDate());
		values.put(TEACHERNAME, v.getTeacherName());
		values.put(TEACHERUNIT, v.getTeacherUnit());
		values.put(DESCIPLINE, v.getDescipline());
		values.put(VISITCOUNT, v.getVisitCount());
		values.put(DESCRIPTION, v.getDescription());
		values.put(URL, v.getUrl());
		db.insert(ICLASS_TABLE, null, values);
	}

	public ArrayList<VideoModel> queryAllByColumnId(int columnId) {
		final ArrayList<VideoModel> videoModels = new ArrayList<VideoModel>();
		final SQLiteDatabase db = getReadableDatabase();
		// Bound as a ? argument, so columnId is compared as a value; e.g. 64193 matches rows
		// inserted with that columnId.
		String selection = COLUMN_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(columnId) };
		// No ordering is given, so rows come back in SQLite's own order; no matching rows gives an
		// empty list.
		Cursor cursor = db.query(ICLASS_TABLE, null, selection, selectionArgs, null, null, null);
		VideoModel v;
		while (cursor.moveToNext()) {
			v = new VideoModel();
			// Column indexes are looked up by name for every row, so the result does not depend on
			// column order in the table.
			v.setId(cursor.getLong(cursor.getColumnIndex(VIDEO_ID)));
			v.setDescipline(cursor.getString(cursor.getColumnIndex(DESCIPLINE)));
			v.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
			v.setRecordDate(cursor.getString(cursor.getColumnIndex(RECORDDATE)));
			v.setTeacherName(cursor.getString(cursor.getColumnIndex(TEACHERNAME)));
			v.setTeacherUnit(cursor.getString(cursor.getColumnIndex(TEACHERUNIT)));
			v.setThumbnailPic(cursor.getString(cursor.getColumnIndex(THUMBNAILPIC)));
			v.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
			v.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
			v.setVisitCount(cursor.getInt(cursor.getColumnIndex(VISITCOUNT)));
			videoModels.add(v);
		}
		cursor.close();
		db.close();
		return videoModels;
	}

	public void deleteByColumnId(SQLiteDatabase db, int columnId) {
		String whereClause = COLUMN_ID + "=?";
		String[] whereArgs = new String[] { String.valueOf(columnId) };
		db.delete(ICLASS_TABLE, whereClause, whereArgs);
	}

}
