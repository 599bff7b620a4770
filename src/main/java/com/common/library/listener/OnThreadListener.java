/*
 * ThreadService calls onRun on a worker thread, then onSuccess or onFailed with that Bundle on its
 * handler thread.
 */
package com.common.library.listener;

import android.os.Bundle;

import com.common.library.exception.NetworkException;

public interface OnThreadListener {
	
	public void onSuccess(Bundle data);
	
	public void onFailed(Bundle data,int exceptionStatus,String message);
	
	public void onRun(Bundle data) throws NetworkException;
}
