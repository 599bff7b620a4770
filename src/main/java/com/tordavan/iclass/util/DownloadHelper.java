/*
 * Runs file downloads one at a time on a single background thread and reports their progress to a
 * listener through a Handler. startNewTask queues a download unless its URL already finished. The
 * worker posts a start message and streams the HTTP body to the target file while a Timer posts
 * progress read from the file's size on disk. It then posts completion or an error. The Handler
 * turns each message into a listener call on the thread that created the helper, and stopTask ends
 * the copy loop and the executor of this process-wide singleton.
 */
package com.tordavan.iclass.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tordavan.iclass.R;
import com.tordavan.iclass.model.CacheModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载任务
 */
public class DownloadHelper {

	/**
	 * Message codes for the Handler; the worker thread and the timer post them, and handleMessage
	 * maps each to one listener method.
	 */
	private static final int MESSAGE_START = 0x00;
	private static final int MESSAGE_PROGRESS = MESSAGE_START + 1;
	private static final int MESSAGE_STOP = MESSAGE_START + 2;
	private static final int MESSAGE_ERROR = MESSAGE_START + 3;

	private static DownloadHelper downloadHelper = null;

	/**
	 * One worker thread, so queued downloads run strictly in submission order and never overlap.
	 */
	private final ExecutorService mExecutorService = Executors
			.newSingleThreadExecutor();

	private OnDownloadTaskListener listener;
	/**
	 * Volatile because stopTask writes it on the caller's thread while the worker reads it in its
	 * copy loop.
	 */
	private volatile boolean mIsStop = false;
	/**
	 * Holds the URLs whose body was copied to the end, which startNewTask skips; synchronized
	 * because the worker adds while callers check.
	 */
	private final List<String> downloadUrls = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Created without a Looper, so it binds to the Looper of the thread that builds the first
	 * instance, and all listener callbacks run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				CacheModel cm = (CacheModel) msg.obj;
				if (listener != null) {
					listener.onStart(cm);
				}
				break;
			case MESSAGE_PROGRESS:
				Bundle bundle = msg.getData();
				long fileLength = bundle.getLong("FILE_TOTALLENGTH");
				int finishedLength = bundle.getInt("RECEIVED_LENGTH");
				String url = bundle.getString("DOWNLOAD_URL");
				if (listener != null) {
					listener.onRun(url, finishedLength, fileLength);
				}
				break;
			case MESSAGE_STOP:
				if (listener != null) {
					listener.onTaskComplete(msg.arg1, msg.obj.toString());
				}
				break;
			// For errors arg1 carries a string resource id and arg2 the task id, so the listener
			// gets the URL in its path parameter and the localized text as message.
			case MESSAGE_ERROR:
				if (listener != null) {
					listener.onTaskFail(msg.arg2, msg.obj.toString(), context
							.getResources().getString(msg.arg1));
				}
				break;
			default:
				break;
			}
		}
	};

	private final Context context;

	private DownloadHelper(Context context) {
		this.context = context;
	}


	/**
	 * Double-checked lock so concurrent first calls build one instance; later calls return it and
	 * their context is not used.
	 */
	public static DownloadHelper newInstance(Context context) {
		if (downloadHelper == null) {
			synchronized (DownloadHelper.class) {
				if (downloadHelper == null) {
					downloadHelper = new DownloadHelper(context);
				}
			}
		}
		return downloadHelper;
	}

	public void startNewTask(final CacheModel cm, final String targetPath) {
		final long id = cm.getId();
		final String url = cm.getUrl();

		// A URL that is queued but not yet finished is not in the list, so it can be queued again.
		if (!downloadUrls.contains(url)) {
			mExecutorService.submit(new Runnable() {

				@Override
				public void run() {
					mHandler.sendMessage(mHandler
							.obtainMessage(MESSAGE_START, cm));

					// The long id is narrowed to int, the form the STOP and ERROR messages carry
					// in their arg fields.
					startDownloadFile((int) id, url, targetPath);
				}
			});
		}

	}

	@SuppressWarnings("resource")
	private void startDownloadFile(int taskId, final String url, final String targetPath) {

		HttpClient mClient = new DefaultHttpClient();

		HttpGet mHttpGet = new HttpGet(url);

		long downloadSize = 0;

		InputStream input = null;
		FileOutputStream os = null;
		Timer timer = null;

		try {

			HttpResponse httpResponse = mClient.execute(mHttpGet);

			HttpEntity httpEntity = httpResponse.getEntity();
			final long length = httpEntity.getContentLength();
			downloadSize = length;
			input = httpEntity.getContent();

			// getContentLength is negative when the length is unknown, as for a chunked answer; the
			// file is written then too. Only an empty answer writes none.
			if (downloadSize != 0 && input != null) {

				os = new FileOutputStream(targetPath);

				byte[] buffer = new byte[8192];
				int offset = 0;

				timer = new Timer();

				// Checks 50 ms after start, then every 1500 ms, using the bytes already on disk,
				// and cancels itself once they reach length. The download's end cancels the timer.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							// 每隔1.5秒，文件见缝插针对下载情况进行检查，便于调控进度条
							FileInputStream inStream = new FileInputStream(
									new File(targetPath));
							// For a file stream available() gives the bytes still unread, here the
							// file's current size; e.g. 1,200,000 bytes of a 3,000,000 length
							// posts onRun(url, 1200000, 3000000).
							int receivedLength = inStream.available();
							inStream.close();
							if (receivedLength >= length) {
								this.cancel();
							}
							Message msg = mHandler.obtainMessage();
							msg.what = MESSAGE_PROGRESS;
							Bundle bundle = msg.getData();
							bundle.putLong("FILE_TOTALLENGTH", length);
							bundle.putInt("RECEIVED_LENGTH", receivedLength);
							bundle.putString("DOWNLOAD_URL", url);
							mHandler.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}, 50, 1500);

				// End of stream or stopTask ends the loop; the flag is checked after each read, so
				// a stop discards at most one buffer.
				while ((offset = input.read(buffer)) != -1 && !mIsStop) {
					os.write(buffer, 0, offset);
				}
				os.flush();

				// Recorded only after the copy loop, so a download that threw can be queued again.
				downloadUrls.add(url);
			}
			// Also sent when the body is empty or the loop ended through stopTask.
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_STOP, taskId,
					0, targetPath));

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// ClientProtocolException extends IOException, so it is caught first to report the
			// connection message instead of the generic download failure.
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR,
					R.string.network_connect_fail, taskId, url));
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR,
					R.string.download_fail, taskId, url));
		} finally {
			// Stops progress ticks whether the copy finished, was stopped or threw.
			if (timer != null) {
				timer.cancel();
			}
			try {
				if (os != null) {
					os.close();
				}

				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void pauseTask() {
	}

	public void resumeTask() {
	}

	/**
	 * Tasks already queued still run after shutdown, but their copy loops see the flag and exit at
	 * the first check.
	 */
	public void stopTask() {
		mIsStop = true;
		mExecutorService.shutdown();
	}

	public void setOnDownloadTaskListener(OnDownloadTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks arrive on the Handler's thread; onRun's fileName is the download URL.
	 */
	public interface OnDownloadTaskListener {
		public void onStart(CacheModel cacheModel);

		public void onRun(String fileName, int receivedBytes, long totleBytes);

		public void onTaskComplete(int id, String path);

		public void onTaskFail(int id, String path, String message);
	}
}
