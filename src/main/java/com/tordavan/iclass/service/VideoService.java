/*
 * Loads video lists from the server, keeps first pages in a local table through VideoDao, and
 * checks for app updates. Both list methods follow one pattern. For page 0 they return any cached
 * rows for a cache id. Otherwise they POST a JSON body with the page, at least 1, and filters to a
 * page chosen by column, require code 1, and parse "videolist" into VideoModel objects. For page 1
 * or below (and, for the column list, no search) those results replace the cached rows for that
 * id. checkVersion builds a GET request with the version code and device id, and returns a
 * VersionModel only when an update is offered.
 */
package com.tordavan.iclass.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.common.library.app.App.Config;
import com.common.library.exception.NetworkException;
import com.common.library.service.BaseService;
import com.common.library.util.ParseText;
import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.dao.impl.VideoDao;
import com.tordavan.iclass.model.VersionModel;
import com.tordavan.iclass.model.VideoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费公开课以及专栏业务接口
 * 
 */
public class VideoService extends BaseService {

    /**
     * Its table rows are grouped by an int id: a home column id, or the derived cache id of
     * getClassDatas.
     */
    private final VideoDao mVideoDao;

    public VideoService(Context context) {
        super(context);
        mVideoDao = new VideoDao(context);
    }

    /**
     * pageNum 0 lets cached rows answer, and a null searchTitle means no search; a null server
     * reply returns an empty list and leaves the cache unchanged.
     */
    public ArrayList<VideoModel> getQualityAllDatas(int columnId, int pageNum, String searchTitle)
            throws NetworkException {
        ArrayList<VideoModel> videoModels = new ArrayList<VideoModel>();
        // The cache holds the whole column, so a search asks the server.
        if (pageNum == 0 && searchTitle == null) {
            videoModels = mVideoDao.queryAllByColumnId(columnId);
            if (!videoModels.isEmpty()) {
                return videoModels;
            }
        }
        try {
            String requestUrl = "android-res.html";
            JSONObject requestJson = new JSONObject();
            // Page 0 after a cache miss, like any value below 1, is sent as page 1, so the reply
            // counts as the first page and gets cached.
            requestJson.put("page", pageNum <= 0 ? 1 : pageNum);
            if (searchTitle != null) {
                requestJson.put("title", searchTitle);
            }
            // Only the two named columns pick a page, and any other id keeps the default set
            // above.
            switch (columnId) {
            case App.Column.QUALITY_CID:
                requestUrl = "android-res.html";
                break;

            case App.Column.SCHOOL_CID:
                requestUrl = "android-lbk.html";
                break;
            default:
                break;
            }
            String result = requestPostJson(requestUrl, requestJson.toString());
            if (result != null) {
                JSONObject resultJson = new JSONObject(result);
                int resultCode = resultJson.getInt("code");
                // A reply that is missing "code" raises JSONException instead and is reported with
                // the data error message below.
                if (resultCode != 1) {
                    throw new NetworkException(context.getResources().getString(R.string.server_exception));
                }
                ParseText mParseText = new ParseText();
                SQLiteDatabase db = mVideoDao.getWritableDatabase();
                JSONArray resultArray = resultJson.getJSONArray("videolist");
                int arrayLength = resultArray.length();
                // The cache keeps the first page of the whole column only.
                if (arrayLength > 0 && pageNum <= 1 && searchTitle == null) {
                    // Rows are cleared only when the reply has items, so an empty reply leaves the
                    // old cache in place.
                    mVideoDao.deleteByColumnId(db, columnId);
                }
                for (int i = 0; i < arrayLength; i++) {
                    VideoModel mVideoModel = mParseText.getInstance(VideoModel.class,
                            resultArray.getJSONObject(i));
                    if (pageNum <= 1 && searchTitle == null) {
                        // Later pages and search results are returned without being stored.
                        mVideoDao.insert(db, mVideoModel, columnId);
                    }
                    videoModels.add(mVideoModel);
                }
                db.close();
            }
        } catch (JSONException e) {
            throw new NetworkException(context.getResources().getString(R.string.data_exception));
        }
        return videoModels;
    }

    /**
     * studyarea is a grade string resource id, not a server code; category selects the page and
     * the cache group, and subjectid is sent as given.
     */
    public ArrayList<VideoModel> getClassDatas(int studyarea, int category, int subjectid, int pageNum)
            throws NetworkException {
        ArrayList<VideoModel> videoModels = new ArrayList<VideoModel>();
        // Each category's list of a subject is cached apart: subject codes are below 1000, so the
        // key meets neither another list's nor the home columns' ids.
        int cacheId = category * 1000 + subjectid;
        // For example, category 3 and subject 12 give cache id 3012, and page 0 returns those rows
        // if any are stored.
        if (pageNum == 0) {
            videoModels = mVideoDao.queryAllByColumnId(cacheId);
            if (!videoModels.isEmpty()) {
                return videoModels;
            }
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("page", pageNum <= 0 ? 1 : pageNum);
            // Each grade resource id maps to the code string the server expects; any other value
            // leaves studyarea out of the request.
            switch (studyarea) {
            case R.string.grade_gaozhong:
                requestJson.put("studyarea", "SSXD_GZS");
                break;

            case R.string.grade_chuzhong:
                requestJson.put("studyarea", "SSXD_CZS");
                break;

            case R.string.grade_xiaoxue:
                requestJson.put("studyarea", "SSXD_XXS");
                break;
            default:
                break;
            }
            requestJson.put("subjectid", subjectid);

            String requestUrl = "android-reslbk.html";
            // The all-videos category and any unknown category both use the default page.
            switch (category) {
            case App.Column.ALL_CID:
                requestUrl = "android-reslbk.html";
                break;

            case App.Column.QUALITY_CID:
                requestUrl = "android-res.html";
                break;

            case App.Column.SCHOOL_CID:
                requestUrl = "android-lbk.html";
                break;
            default:
                break;
            }
            String result = requestPostJson(requestUrl, requestJson.toString());
            if (result != null) {
                JSONObject resultJson = new JSONObject(result);
                int resultCode = resultJson.getInt("code");
                if (resultCode != 1) {
                    throw new NetworkException(context.getResources().getString(R.string.server_exception));
                }
                ParseText mParseText = new ParseText();
                SQLiteDatabase db = mVideoDao.getWritableDatabase();
                JSONArray resultArray = resultJson.getJSONArray("videolist");
                int arrayLength = resultArray.length();
                // The cache keeps the first page only.
                if (arrayLength > 0 && pageNum <= 1) {
                    // As in getQualityAllDatas, an empty reply keeps the cached rows for this id.
                    mVideoDao.deleteByColumnId(db, cacheId);
                }
                for (int i = 0; i < arrayLength; i++) {
                    VideoModel mVideoModel = mParseText.getInstance(VideoModel.class,
                            resultArray.getJSONObject(i));
                    if (pageNum <= 1) {
                        mVideoDao.insert(db, mVideoModel, cacheId);
                    }
                    videoModels.add(mVideoModel);
                }
                db.close();
            }
        } catch (JSONException e) {
            throw new NetworkException(context.getResources().getString(R.string.data_exception));
        }
        return videoModels;
    }

    public VersionModel checkVersion(int currentVersionCode) throws NetworkException {
        try {
            StringBuffer requestUrl = new StringBuffer();
            // The host comes from the stored BASE_IPADDRESS setting through getString, with a
            // fixed default.
            requestUrl.append("http://").append(getString(Config.BASE_IPADDRESS, "203.0.113.10")).append("/mbappfiles.action?");
            requestUrl.append("appbsm=tordavan.mobile.android.iclass");
            requestUrl.append("&appversion=");
            requestUrl.append(currentVersionCode);
            requestUrl.append("&apptype=android");
            requestUrl.append("&imec=");
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceID = telephony.getDeviceId();
            // With no device id, a fixed string of zeros is sent so the parameter is always filled
            // in.
            if (deviceID == null) {
                deviceID = "000000000000000";
            }
            requestUrl.append(deviceID);

            String result = requestGetJson(requestUrl.toString());
            if (result != null) {
                JSONObject resultJson = new JSONObject(result);
                // An update needs both retcode 100 and canupdate 1; any other reply falls through
                // to return null.
                if (resultJson.getInt("retcode") == 100 && resultJson.getInt("canupdate") == 1) {
                    JSONArray downloadPaths = resultJson.getJSONArray("files");
                    JSONObject copyrightinfo = resultJson.getJSONObject("copyrightinfo");
                    VersionModel model = new VersionModel();
                    // Only the first entry of "files" is used as the download path.
                    model.setDownloadPath(downloadPaths.getString(0));
                    model.setVersionDesc(copyrightinfo.getString("sjms"));
                    model.setVersionName(copyrightinfo.getString("bbmc"));
                    return model;
                }
            }
        } catch (JSONException e) {
            throw new NetworkException(context.getResources().getString(R.string.data_exception));
        }
        // Null means either no reply or no update offered; callers cannot tell the two apart.
        return null;
    }
}
