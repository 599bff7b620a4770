/*
 * Wraps a network failure with a status for callers. The status constants are string resource ids,
 * so one int both classifies the failure and is passed to getString for its user-facing message.
 */
package com.common.library.exception;

import com.common.library.R;

public class NetworkException extends Exception {
	
	private static final long serialVersionUID = 7636862909151404248L;

	public static final int NONETWORK = R.string.not_network;//没有网络
	public static final int UNKNOWNNETWORK = R.string.unknown_host;//未知的主机
	public static final int NETWORKTIMEOUT = R.string.network_timeout;//网络请求超时
	public static final int COMMUNICATINGFAILED = R.string.communicating_failed;//通信失败
	public static final int SERVERERROR = R.string.server_exception;//服务器异常
	
	private final int exceptionStatus;

	public NetworkException(String message) {
		super(message);
		// A message-only exception keeps status 0, which is not a valid resource id, so it cannot
		// be looked up as a message.
		exceptionStatus = 0;
	}

	public NetworkException(int exceptionStatus,String message) {
		super(message);
		this.exceptionStatus = exceptionStatus;
	}

	public int getExceptionStatus() {
		return exceptionStatus;
	}

}
