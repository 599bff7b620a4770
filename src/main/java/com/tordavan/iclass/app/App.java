/*
 * Holds app-wide constants: storage paths, Intent and Bundle key names, column ids and a download
 * key, plus two SparseIntArray lookup tables filled once in the static block when the class loads.
 * CLASSICONS turns a discipline string resource id into its icon drawable id, and DISCIPLINECODES
 * maps int keys to int codes. Both tables are public and mutable, so a put from any caller changes
 * them for the whole process.
 */
package com.tordavan.iclass.app;

import android.os.Environment;
import android.util.SparseIntArray;

import com.tordavan.iclass.R;

public final class App {

	/**
	 * Evaluated once at class load, so a later change of the external storage root is not seen.
	 */
	public final static String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Absolute and ending in '/', so a file name can be appended directly.
	 */
	public final static String DOWNLOAD_FILE_PATH = SDCARDPATH + "/tordavan/iclass/files/";

	/**
	 * Unlike DOWNLOAD_FILE_PATH this has no storage root in front; callers must prepend one.
	 */
	public final static String VIDEO_PATH = "/tordavan/iclass/videos/";

	/**
	 * Keys are string resource ids and values are drawable ids; looking up an absent key returns 0
	 * from SparseIntArray.get.
	 */
	public static final SparseIntArray CLASSICONS = new SparseIntArray();

	public static final int NOTIFY_REQUESTCODE = 2748;

	/**
	 * Names for Intent extras and Bundle entries; the sender and the receiver must use the same
	 * constant.
	 */
	public final static class Key {

		public static final String DOWNLOAD_DATA = "iclass.download.data";

		public static final String ALERT_TITLE = "iclass.title";

		public static final String ALERT_MESSAGE = "iclass.message";

		public static final String REFERENCE = "iclass.reference";

		public static final String PATH = "iclass.download.path";

		public static final String TYPE = "iclass.download.type";

		public static final String VIDEO_DATA_KEY = "video_data_key";

		public static final String REQUEST_SUBJECTID_KEY = "request_subjectid_key";

		public static final String REQUEST_SEMESTER_KEY = "request_semester_key";
	}

	public final static class Column {

		public static final int ALL_CID = 64193;

		public static final int QUALITY_CID = 64194;

		public static final int SCHOOL_CID = 64195;
	}

	public final static class Download {

		public static final String DOWNLOAD_ID = "download_id";
	}

	public static final SparseIntArray DISCIPLINECODES = new SparseIntArray();
	static {
		CLASSICONS.put(R.string.discipline_yuwen, R.drawable.icon_yuwen);
		CLASSICONS.put(R.string.discipline_shuxue, R.drawable.icon_shuxue);
		CLASSICONS.put(R.string.discipline_yingyu, R.drawable.icon_yingyu);
		CLASSICONS.put(R.string.discipline_wuli, R.drawable.icon_wuli);
		CLASSICONS.put(R.string.discipline_huaxue, R.drawable.icon_huaxue);
		CLASSICONS.put(R.string.discipline_shengwu, R.drawable.icon_shengwu);
		CLASSICONS.put(R.string.discipline_zhengzhi, R.drawable.icon_zhengzhi);
		CLASSICONS.put(R.string.discipline_lishi, R.drawable.icon_lishi);
		CLASSICONS.put(R.string.discipline_dili, R.drawable.icon_dili);
		CLASSICONS.put(R.string.discipline_tongyongjishu, R.drawable.icon_tongyongjishu);
		CLASSICONS.put(R.string.discipline_weifenlei, R.drawable.icon_weifenlei);
		// Shares icon_zhengzhi with discipline_zhengzhi, so two keys give the same drawable.
		CLASSICONS.put(R.string.discipline_sixiangzhengzhi, R.drawable.icon_zhengzhi);
		CLASSICONS.put(R.string.discipline_sixiangpinde, R.drawable.icon_sixiangpinde);
		CLASSICONS.put(R.string.discipline_laodongjishu, R.drawable.icon_laodongjishu);
		CLASSICONS.put(R.string.discipline_kexue, R.drawable.icon_kexue);

		DISCIPLINECODES.put(404491160, 116);
		DISCIPLINECODES.put(-1758983219, 117);
		DISCIPLINECODES.put(372509698, 118);
		DISCIPLINECODES.put(-1790964681, 119);
		DISCIPLINECODES.put(340528236, 120);
		DISCIPLINECODES.put(-1822946143, 121);
		DISCIPLINECODES.put(308546774, 122);
		DISCIPLINECODES.put(-1854927605, 123);
		DISCIPLINECODES.put(276565312, 124);
		DISCIPLINECODES.put(-1886909067, 132);
		DISCIPLINECODES.put(-1758983216, 68);
		DISCIPLINECODES.put(372509702, 69);
		DISCIPLINECODES.put(-1790964676, 70);
		DISCIPLINECODES.put(340528242, 71);
		DISCIPLINECODES.put(-1822946136, 72);
		DISCIPLINECODES.put(308546782, 73);
		DISCIPLINECODES.put(276565322, 86);
		// This key and the next both map to 88, so a code does not identify a single key.
		DISCIPLINECODES.put(-1854927596, 88);
		DISCIPLINECODES.put(212602402, 88);
		DISCIPLINECODES.put(-1950871976, 105);
		DISCIPLINECODES.put(180620942, 131);
		DISCIPLINECODES.put(340528246, 125);
		DISCIPLINECODES.put(372509704, 126);
		DISCIPLINECODES.put(-1790964673, 127);
		DISCIPLINECODES.put(148639498, 128);
		DISCIPLINECODES.put(180620956, 129);
		DISCIPLINECODES.put(-1982853421, 130);
	}

}
