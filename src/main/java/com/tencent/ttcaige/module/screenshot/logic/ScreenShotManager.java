package com.tencent.ttcaige.module.screenshot.logic;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.pridator.log.MLog;

import java.util.Locale;

/**
 * 截屏监听：观察媒体库中新加入的图片，文件路径带截屏关键字且刚刚加入的，即视为一次截屏。
 */
public class ScreenShotManager {
    public static final String TAG = "ScreenShotManager";

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /** Lower-case words that screenshot file paths carry on the common systems. */
    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"
    };

    /** An image added longer ago than this (seconds) is an old file, not a new screenshot. */
    public static final long MAX_AGE_SECONDS = 10;

    private static volatile ScreenShotManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private String lastPath;

    private ScreenShotManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenShotManager.class) {
                if (instance == null) {
                    instance = new ScreenShotManager(context);
                }
            }
        }
        return instance;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (externalObserver != null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            context.getContentResolver().unregisterContentObserver(externalObserver);
            internalObserver = null;
            externalObserver = null;
        }
    }

    /** Reads the newest image under uri and reports it when it looks like a new screenshot. */
    private void handleMediaChange(Uri uri) {
        String path = null;
        long dateAdded = 0;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                dateAdded = cursor.getLong(1);
            }
        } catch (Exception e) {
            MLog.logError(TAG, "query media failed", e);
        }
        if (isScreenShot(path, dateAdded, System.currentTimeMillis() / 1000) && !path.equals(lastPath)) {
            lastPath = path;
            OnScreenShotListener current = listener;
            if (current != null) {
                current.onShot(path);
            }
        }
    }

    public static boolean isScreenShot(String path, long dateAddedSeconds, long nowSeconds) {
        if (TextUtils.isEmpty(path) || Math.abs(nowSeconds - dateAddedSeconds) > MAX_AGE_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private final class MediaObserver extends ContentObserver {
        private final Uri uri;

        MediaObserver(Uri uri) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaChange(uri);
        }
    }
}
