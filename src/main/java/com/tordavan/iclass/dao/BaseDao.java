/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates its single video table the
 * first time the database is created. onCreate lists column names and SQL types in a
 * LinkedHashMap, and createTable turns that map into one CREATE TABLE statement with an _id key in
 * front. Subclasses such as VideoDao write rows with the column-name constants declared here.
 */
package com.tordavan.iclass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Owns the database file "tordavan_iclass_db". values is one buffer per instance, and every write
 * clears and refills it.
 */
public abstract class BaseDao extends SQLiteOpenHelper {

	protected final ContentValues values = new ContentValues();

	public static final String ICLASS_TABLE = "iclass_table";

	public static final String VIDEO_ID = "video_id";
	public static final String TITLE = "title";
	public static final String COLUMN_ID = "columnId";
	public static final String THUMBNAILPIC = "thumbnailPic";
	public static final String RECORDDATE = "recordDate";
	public static final String TEACHERNAME = "teacherName";
	public static final String TEACHERUNIT = "teacherUnit";
	/**
	 * SQL uses the string value, so this column is stored as 'discipline'.
	 */
	public static final String DESCIPLINE = "discipline";
	public static final String VISITCOUNT = "visitCount";
	public static final String DESCRIPTION = "description";
	public static final String URL = "url";

	private BaseDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public BaseDao(Context context) {
		// Schema version 1 with the default cursor factory; raising it makes SQLiteOpenHelper call
		// onUpgrade, whose empty body leaves the existing table as it was.
		this(context, "tordavan_iclass_db", null, 1);
	}

	private void createVideoTable(final SQLiteDatabase db, final LinkedHashMap<String, String> tableColumnValues) {
		// Cleared first so a reused map carries no stale columns; put order becomes column order
		// in the table.
		tableColumnValues.clear();
		tableColumnValues.put(COLUMN_ID, "INTEGER");
		tableColumnValues.put(VIDEO_ID, "INTEGER");
		tableColumnValues.put(TITLE, "VARCHAR(50)");
		tableColumnValues.put(THUMBNAILPIC, "VARCHAR(100)");
		tableColumnValues.put(RECORDDATE, "VARCHAR(20)");
		tableColumnValues.put(TEACHERNAME, "VARCHAR(30)");
		tableColumnValues.put(TEACHERUNIT, "VARCHAR(50)");
		tableColumnValues.put(DESCIPLINE, "VARCHAR(20)");
		tableColumnValues.put(VISITCOUNT, "INTEGER");
		tableColumnValues.put(DESCRIPTION, "TEXT");
		tableColumnValues.put(URL, "VARCHAR(100)");
		createTable(db, ICLASS_TABLE, tableColumnValues);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LinkedHashMap<String, String> tableColumnValues = new LinkedHashMap<String, String>();
		createVideoTable(db, tableColumnValues);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 链表中的key-value，key表示字段名称，value表示字段类型<br/>
	 * 格式: columnname1 varchar(30), columnname2 varchar(30)...
	 * 
	 * @param db
	 * @param tableName
	 * @param tableColumnValues
	 */
	private void createTable(final SQLiteDatabase db, final String tableName,
			final LinkedHashMap<String, String> tableColumnValues) {
		StringBuffer sql = new StringBuffer();
		// With the map from createVideoTable this yields 'CREATE TABLE IF NOT EXISTS iclass_table(
		// _id INTEGER PRIMARY KEY AUTOINCREMENT, columnId INTEGER, video_id INTEGER, ..., url
		// VARCHAR(100));', and IF NOT EXISTS lets it run again without error.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("( _id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		String key;
		for (Iterator<String> iter = tableColumnValues.keySet().iterator(); iter.hasNext();) {
			key = iter.next();
			sql.append(key).append(" ").append(tableColumnValues.get(key));
			// Separators go only between entries, and the ', ' after _id is always written, so the
			// map needs at least one entry.
			if (iter.hasNext()) {
				sql.append(", ");
			}
		}
		sql.append(");");
		db.execSQL(sql.toString());
	}

}
