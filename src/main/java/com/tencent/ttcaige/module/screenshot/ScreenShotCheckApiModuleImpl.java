/*
 * Sends screenshot events to Flutter. onContextBind gets the shared ScreenShotManager.
 * startListening installs a listener that pushes each screenshot's JPEG bytes through the event
 * sink, and stopListening and onRelease stop the manager. Before binding, screenShotManager is
 * null, so start and stop do nothing.
 */
package com.tencent.ttcaige.module.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.module.screenshot.logic.ScreenShotManager;

import io.flutter.plugin.common.EventChannel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ScreenShotCheckApiModuleImpl extends ScreenShotCheckApiModule {

    public ScreenShotManager screenShotManager;

    @Override
    public void startListening(final EventChannel.EventSink sink) {
        MLog.logDebug(TAG, "listen_screenshot_check");
        if (screenShotManager != null) {
            screenShotManager.setListener(new ScreenShotManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    MLog.logDebug(TAG, "onShot: " + imagePath);
                    // The map holds screenshot_check = true and image_data. image_data is null
                    // when the file cannot be decoded as an image.
                    Map resultMap = new HashMap<String, Object>();
                    resultMap.put("screenshot_check", true);
                    resultMap.put("image_data", readImageBytes(imagePath));
                    sink.success(resultMap);
                }
            });
            screenShotManager.startListen();
        }
    }

    @Override
    public void stopListening() {
        MLog.logDebug(TAG, "cancel_screenshot_check");
        if (screenShotManager != null) {
            screenShotManager.stopListen();
        }
    }

    @Override
    public void onContextBind() {
        super.onContextBind();

        // TTApplication.currentActivity must be set when binding happens; only its Application
        // context is kept.
        Context context = TTApplication.currentActivity.getApplication();
        screenShotManager = ScreenShotManager.getInstance(context);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (screenShotManager != null) {
            screenShotManager.stopListen();
        }
    }

    public static byte[] readImageBytes(String filePath) {
        return compressToJpeg(filePath);
    }

    /**
     * The whole file is decoded to a bitmap and re-encoded as JPEG at quality 70.
     */
    public static byte[] compressToJpeg(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // decodeFile gives null for a missing or unreadable image, and that null is passed on to
        // the caller.
        if (bitmap == null) {
            return null;
        }
        ByteBuffer pixelBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixelBuffer);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] data = baos.toByteArray();

        // Recycling frees the pixel memory once the JPEG bytes are copied out; the bitmap cannot
        // be used afterwards.
        bitmap.recycle();
        return data;
    }
}
