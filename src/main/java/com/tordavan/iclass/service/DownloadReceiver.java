/*
 * Listens for the completion broadcast that DownloadService sends after saving a file and, when
 * the saved file is an Android package, starts a view activity on it so the system can open it for
 * installing.
 */
package com.tordavan.iclass.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordavan.iclass.app.App;

import java.io.File;

/**
 * 下载完成广播接收者
 * 
 */
public class DownloadReceiver extends BroadcastReceiver {
    public final static String DOWNLOAD_COMPLETE_ACTION = "com.zzstxx.iclass.service.download.complete";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(DOWNLOAD_COMPLETE_ACTION)) {
            String path = intent.getStringExtra(App.Key.PATH);
            String type = intent.getStringExtra(App.Key.TYPE);
            // Only the package MIME type triggers anything here; other types are opened from the
            // tap action of DownloadService's completion notification instead.
            if ("application/vnd.android.package-archive".equals(type)) {
                Uri uri = Uri.fromFile(new File(path));
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.setDataAndType(uri, type);
                // The receiver's context is not an Activity, so the new-task flag is needed to
                // start one from it.
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openIntent);
            }

        }
    }
}
