/*
 * Runs one listener's onRun on a new background thread and hands the outcome back through a
 * Handler. The Handler is created as a field, so it binds to the Looper of the thread that
 * constructs this object. Callbacks therefore land there. Set the listener before start; a null
 * listener makes the thread do nothing.
 */
package com.common.library.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.common.library.exception.NetworkException;
import com.common.library.listener.OnThreadListener;

public final class ThreadService {
	
	private Thread thread;
	
	private OnThreadListener onThreadListener;
	
	private SparseArray<Object> tags = new SparseArray<Object>();
	
	private Object tag;
	
	public void start() {
		thread = new Thread() {
			public void run() {
				if (onThreadListener != null) {
					Message msg = mHandler.obtainMessage();
					// getData creates the message's Bundle, so whatever onRun writes into it
					// reaches onSuccess or onFailed.
					Bundle data = msg.getData();
					try {
						onThreadListener.onRun(data);
						msg.what = 1;
					} catch (NetworkException e) {
						// The status and message ride in arg1 and obj, and what=2 selects the
						// failure branch in handleMessage.
						msg.arg1 = e.getExceptionStatus();
						msg.obj = e.getMessage();
						msg.what = 2;
					} finally {
						// The message is sent from finally, so it goes out on every path. If onRun
						// throws anything other than NetworkException, what stays 0, which neither
						// switch case handles.
						mHandler.sendMessage(msg);
					}
				}
			}
		};
		thread.start();
	}
	
	public boolean isAlive() {
		return thread != null ? thread.isAlive() : false;
	}
	
	public void stop() {
		thread.interrupt();
	}
	
	public void setOnThreadListener(OnThreadListener onThreadListener) {
		this.onThreadListener = onThreadListener;
	}
	
	public Object getTag(int key) {
		return tags.get(key);
	}
	
	public void setTag(int key,Object value) {
		tags.put(key, value);
	}
	
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (onThreadListener != null) {
				Bundle data = msg.getData();
				switch (msg.what) {
				case 1:
					try {
						onThreadListener.onSuccess(data);
					} catch (Exception e) {
						// A throw inside onSuccess becomes a failure with status 0. String.valueOf
						// turns a null message into the text "null".
						onThreadListener.onFailed(data, 0, String.valueOf(e.getMessage()));
					}
					break;
				case 2:
					int exceptionStatus = msg.arg1;
					String errorMessage = msg.obj.toString();
					onThreadListener.onFailed(data, exceptionStatus, errorMessage);
					break;
				}
			}
		}
	};
}
