/*
 * Downloads an attachment in the background and reports progress in a notification, or opens an
 * earlier download when one is recorded. onStartCommand hands the attachment from the intent to
 * onDownload, which reads a default preference keyed by the MD5 of the attachment URL. A recorded
 * file that still exists is opened at once; otherwise onDownloads streams the URL into the
 * download folder on a new thread. On success that thread stores "path&type" under the same key,
 * makes the notification open the file when tapped, and broadcasts the action that
 * DownloadReceiver handles.
 */
package com.tordavan.iclass.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.common.library.util.ParseText;
import com.tordavan.iclass.R;
import com.tordavan.iclass.app.App;
import com.tordavan.iclass.model.AttachModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * 下载服务
 * 
 */
public class DownloadService extends Service {
    /**
     * Set in onDownload before any worker thread starts, then used from those threads to post
     * notifications.
     */
    private NotificationManager notifyManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { // 此Service运行在主线程里，因此不允许做阻塞操作
        if (intent != null) {
            AttachModel attach = intent.getParcelableExtra(App.Key.DOWNLOAD_DATA);
            onDownload(attach);
        }
        // Asks the system to restart the service with the same intent if the process is killed
        // before the command finishes.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @SuppressLint("InlinedApi")
    private void onDownload(AttachModel attach) {
        notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final String filePath = attach.getPath();
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // The value, written by onDownloads after a successful download, has the form "path&type".
        String localPath = preference.getString(ParseText.encodeByMD5(filePath), null);
        if (localPath != null) {
            // Index 0 is the absolute file path and index 1 is the MIME type reported by the
            // server.
            String[] localInfo = localPath.split("&");
            String existPath = localInfo[0];
            // A recorded file that has since been deleted is downloaded again, and success then
            // overwrites the record with the new path.
            if (!new File(existPath).exists()) {
                File folder = new File(App.DOWNLOAD_FILE_PATH);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The file is named after the attachment, so a second attachment with the same
                // name replaces the first on disk.
                File file = new File(folder, attach.getAttachedName());
                onDownloads(attach.getAttachedName(), filePath, file.getAbsolutePath());
            } else {
                // Opens the kept file with its recorded type; the flag is required because a
                // Service is not an Activity context.
                Uri uri = Uri.fromFile(new File(existPath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, localInfo[1]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
        } else {
            // No record for this URL, so the file is downloaded for the first time.
            File folder = new File(App.DOWNLOAD_FILE_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, attach.getAttachedName());
            onDownloads(attach.getAttachedName(), filePath, file.getAbsolutePath());
        }
    }

    /**
     * Runs the network and file work on a new thread because onStartCommand runs on the main
     * thread; the title is shown on the notification, the URL is fetched and the file is written
     * to the save path.
     */
    private void onDownloads(final String mNotifyTitle, final String mUrl, final String mLocalSavePath) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Context context = DownloadService.this;
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(R.drawable.ic_stat_av_download);
                mBuilder.setContentTitle(mNotifyTitle);
                mBuilder.setAutoCancel(true);
                mBuilder.setWhen(System.currentTimeMillis());
                PendingIntent mPendingIntent = PendingIntent
                        .getActivity(DownloadService.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(mPendingIntent);
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = preference.edit();
                try {
                    mBuilder.setContentText(getString(R.string.download_prepare));
                    mBuilder.setProgress(0, 0, true);
                    // The notification id is the URL's hash, so each later notify for this URL
                    // replaces this same notification.
                    notifyManager.notify(mUrl.hashCode(), mBuilder.build());
                    URL url = new URL(mUrl);
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    // This is a static setting, so it changes the default for every
                    // HttpURLConnection in the process, not just this one.
                    HttpURLConnection.setFollowRedirects(false);
                    httpConnection.setConnectTimeout(20000);
                    httpConnection.setDoInput(true);
                    httpConnection.setDoOutput(false);
                    httpConnection.connect();
                    int status = httpConnection.getResponseCode();
                    // Only a 200 response writes a file; any other status just shows the failure
                    // text.
                    if (status == HttpURLConnection.HTTP_OK) {
                        String type = httpConnection.getContentType();
                        // The byte total from the response header, used as the denominator for the
                        // percentage and as the progress bar maximum.
                        int length = httpConnection.getContentLength();
                        FileOutputStream outputStream = new FileOutputStream(mLocalSavePath);
                        InputStream input = httpConnection.getInputStream();
                        int parssLength = 0;
                        byte[] buffer = new byte[8192];
                        // notifiedStep is a running threshold that grows by a random step after
                        // each notification, so the notification is refreshed only now and then
                        // instead of on every 8 KB chunk.
                        int max = 10, min = 2, randomStep = 0, size = 0, notifiedStep = 0;
                        Random mRandom = new Random();
                        while ((size = input.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, size);
                            parssLength += size;
                            // nextInt(10) gives 0 to 9, % 9 maps that to 0 to 8, and adding 2
                            // gives a step from 2 to 10.
                            randomStep = mRandom.nextInt(max) % (11 - min) + min;
                            float progress = ((float) parssLength / length) * 100;
                            String progressText = Float.toString(progress);
                            BigDecimal bd = new BigDecimal(progressText);
                            // The percent is rounded to one decimal place and then truncated, so
                            // 12.36 becomes 12.4 and then 12.
                            int p = bd.divide(BigDecimal.ONE, 1, BigDecimal.ROUND_HALF_UP).intValue();
                            // 进度前进足够多时才刷新通知
                            if (!(notifiedStep != 0 && p - randomStep <= notifiedStep)) {
                                notifiedStep += randomStep;
                                mBuilder.setContentText(getString(R.string.download_progress, String.valueOf(p)));
                                // The bar is driven by raw byte counts, while the text shows the
                                // rounded percentage.
                                mBuilder.setProgress(length, parssLength, false);
                                notifyManager.notify(mUrl.hashCode(), mBuilder.build());
                            }
                        }
                        input.close();
                        outputStream.flush();
                        outputStream.close();

                        Uri uri = Uri.fromFile(new File(mLocalSavePath));
                        Intent openIntent = new Intent(Intent.ACTION_VIEW);
                        openIntent.setDataAndType(uri, type);
                        // Replaces the tap action so that the finished notification opens the
                        // saved file with the server's content type.
                        mPendingIntent = PendingIntent.getActivity(DownloadService.this, App.NOTIFY_REQUESTCODE, openIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder.setContentIntent(mPendingIntent);
                        mBuilder.setContentText(getString(R.string.download_complete));
                        notifyManager.notify(mUrl.hashCode(), mBuilder.build());

                        // Stored under the same MD5 key that onDownload reads, so the next request
                        // for this URL opens this file instead of downloading it again.
                        String localPath = new StringBuilder(mLocalSavePath).append("&").append(type).toString();
                        editor.putString(ParseText.encodeByMD5(mUrl), localPath);
                        Intent completeIntent = new Intent();
                        completeIntent.setAction(DownloadReceiver.DOWNLOAD_COMPLETE_ACTION);
                        completeIntent.putExtra(App.Key.PATH, mLocalSavePath);
                        completeIntent.putExtra(App.Key.TYPE, type);
                        // DownloadReceiver reacts to this broadcast only when the type is an
                        // Android package.
                        sendBroadcast(completeIntent);

                    } else {
                        mBuilder.setContentText(getString(R.string.download_fail));
                        notifyManager.notify(mUrl.hashCode(), mBuilder.build());
                    }
                    httpConnection.disconnect();

                } catch (IOException e) {
                    e.printStackTrace();
                    mBuilder.setContentText(getString(R.string.download_fail));
                    notifyManager.notify(mUrl.hashCode(), mBuilder.build());
                }
                // Runs on every path; the download record is only put before this on success, so a
                // failure saves nothing new.
                editor.commit();
            }
        }).start();
    }
}
