/*
 * Base class for app services. It forwards every Service network call to one NetworkService built
 * from the same Context. It also adds typed reads and writes over one private SharedPreferences
 * file. Subclasses get the shared context plus both facilities. The HTTP client lives inside that
 * NetworkService, so shutdownHttpClient here only affects the client of its most recent request.
 */
package com.common.library.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.common.library.exception.NetworkException;
import com.common.library.service.network.NetworkService;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public abstract class BaseService implements Service{
	
	/**本地记录数据文件**/
	public final static String LOCALRECORDDATA = "local_record_data";
	
	protected final Context context;
	
	/**
	 * One instance per service; it keeps only the client of its latest request, so concurrent
	 * requests through the same service share that slot.
	 */
	private final NetworkService mNetworkService;
	
	public BaseService(Context context) {
		this.context = context;
		mNetworkService = new NetworkService(context);
	}

	@Override
	public HttpClient createHttpClient() {
		return mNetworkService.createHttpClient();
	}

	@Override
	public HttpGet createHttpGet(String requestUrl) {
		return mNetworkService.createHttpGet(requestUrl);
	}

	@Override
	public HttpPost createHttpPost(String requestUrl, String typeValue) {
		return mNetworkService.createHttpPost(requestUrl, typeValue);
	}

	@Override
	public String requestGetJson(String requestUrl) throws NetworkException {
		return mNetworkService.requestGetJson(requestUrl);
	}

	@Override
	public String requestPostJson(String requestUrl) throws NetworkException {
		return mNetworkService.requestPostJson(requestUrl);
	}

	@Override
	public String requestPostJson(String requestUrl, String requestParam) throws NetworkException {
		return mNetworkService.requestPostJson(requestUrl, requestParam);
	}

	@Override
	public String requestPostJson(String requestUrl, HashMap<String, String> requestParams) throws NetworkException {
		return mNetworkService.requestPostJson(requestUrl, requestParams);
	}

	@Override
	public String requestPostXml(String requestUrl, String requestParam) throws NetworkException {
		return mNetworkService.requestPostXml(requestUrl, requestParam);
	}

	@Override
	public int processResult(int requestStautsCode) throws NetworkException {
		return mNetworkService.processResult(requestStautsCode);
	}

	@Override
	public void shutdownHttpClient() {
		mNetworkService.shutdownHttpClient();
	}
	
	/**
	 * Every put and get reopens the file by name; the platform hands back the same preferences
	 * object for a name, so the calls all see one store.
	 */
	public SharedPreferences openLocalRecordFile() {
		return context.getSharedPreferences(LOCALRECORDDATA, Activity.MODE_PRIVATE);
	}
	
	/**
	 * Each put uses its own editor and commit, so storing several values takes several synchronous
	 * disk writes. The result is the commit outcome: false means the write did not persist.
	 */
	public boolean putString(String key,String value) {
		Editor editor = openLocalRecordFile().edit();
		editor.putString(key, value);
		return editor.commit();
	}	
	
	public boolean putLong(String key,long value) {
		Editor editor = openLocalRecordFile().edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	public boolean putInt(String key,int value) {
		Editor editor = openLocalRecordFile().edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public boolean putBoolean(String key,boolean value) {
		Editor editor = openLocalRecordFile().edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	/**
	 * The getters return defValue when the key is absent. For example, getInt("count", -1) gives
	 * -1 before any putInt("count", …).
	 */
	public String getString(String key,String defValue) {
		return openLocalRecordFile().getString(key, defValue);
	}
	
	public boolean getBoolean(String key,boolean defValue) {
		return openLocalRecordFile().getBoolean(key, defValue);
	}
	
	public long getLong(String key,long defValue) {
		return openLocalRecordFile().getLong(key, defValue);
	}
	
	public int getInt(String key,int defValue) {
		return openLocalRecordFile().getInt(key, defValue);
	}
}
