/*
 * Resets the error count held by FlutterErrorHelper when a broadcast arrives. It then starts an
 * ACTION_SEND activity that carries the Flutter error log from the app's external cache directory
 * as a plain-text stream. If the current log is missing or empty, it sends the backup file
 * instead.
 */
package com.tencent.ttcaige.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class SendFlutterErrorLog extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        FlutterErrorHelper.getInstance().resetErrorCount();
        Context targetContext = context.getApplicationContext();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File file = new File(targetContext.getExternalCacheDir(), "flutter_error.log");
        if (!file.exists() || file.length() <= 0) {//当前无崩溃日志才发送上次日志
            file = new File(targetContext.getExternalCacheDir(), "flutter_error.bak");
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(targetContext, "com.tencent.ttcaige.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        // NEW_TASK is needed because an application context is not an Activity, and the read grant
        // lets the receiving app open the content URI.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        targetContext.startActivity(shareIntent);
    }

}
