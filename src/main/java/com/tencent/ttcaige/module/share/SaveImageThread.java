/*
 * Copies a chosen image into the album folder on a background thread, registers the copy with the
 * media store and the media scanner, then hands the outcome back to the UI thread.
 * ShareAPIModuleImpl creates the target file and the response object before starting it.
 * SaveImageCallback later reads copied and response from this object and replies through result.
 */
package com.tencent.ttcaige.module.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.utils.FileUtils;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class SaveImageThread extends Thread {
    public final File targetFile;
    public final String sourcePath;
    public final ShareAPIModuleImpl outer;
    public final Context context;
    public final String fileName;
    public final JSONObject response;
    public final MethodChannel.Result result;
    /**
     * Written once on this thread before the UI callback is posted; SaveImageCallback reads it to
     * decide whether to add "result" 0.
     */
    public boolean copied;

    public SaveImageThread(ShareAPIModuleImpl shareAPIModule, String imagePath, File targetFile, Context context,
            String fileName, JSONObject response, MethodChannel.Result result) {
        this.outer = shareAPIModule;
        this.sourcePath = imagePath;
        this.targetFile = targetFile;
        this.context = context;
        this.fileName = fileName;
        this.response = response;
        this.result = result;
    }

    @Override
    public void run() {
        copied = FileUtils.copyFile(new File(sourcePath), targetFile);
        if (copied) {
            // 存储到相册
            try {
                // A FileNotFoundException here is only logged, so copied stays true and the reply
                // still carries result 0.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        targetFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            MediaScannerConnection.scanFile(context,
                    new String[] { targetFile.getAbsolutePath() }, null,
                    (path, uri) -> {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    });
        }
        // The Flutter result is answered from SaveImageCallback on the UI thread, and this runs
        // whether or not the copy succeeded, so a failed copy still gets a reply, just without
        // "result".
        Activity mainActivity = TTApplication.currentActivity;
        mainActivity.runOnUiThread(new SaveImageCallback(this));
    }
}
