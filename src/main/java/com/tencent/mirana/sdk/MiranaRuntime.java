package com.tencent.mirana.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * What the engine needs from the app: its context, a way to run work off the main thread, and
 * the web debugging features of the app's web views. An app without those features keeps the
 * defaults here, which report them as not done.
 */
public abstract class MiranaRuntime {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MiranaRuntime(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public Context getContext() {
        return context;
    }

    /** Runs runnable off the main thread, after delay ms. */
    public abstract void execute(@NotNull Runnable runnable, long delay);

    @Nullable
    public abstract Application getApplication();

    /** Runs runnable on the main thread after delay ms. */
    public void postDelayed(@NotNull Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /** The page at url as the app's web view cached it, or null. */
    @Nullable
    public File getHtmlFile(@NotNull String url) {
        return null;
    }

    /** Takes a picture of the page at url and hands it to callback; false when it cannot. */
    public boolean getWebShotBitmap(@NotNull String url, @NotNull WebShotBitmapCallback callback) {
        return false;
    }

    public boolean startHttpColor() {
        return false;
    }

    public boolean stopHttpColor() {
        return false;
    }

    public boolean startWebProxy(@NotNull String params) {
        return false;
    }

    public boolean stopWebProxy() {
        return false;
    }

    public boolean startRemoteDebug(@NotNull String jsUrl) {
        return false;
    }

    public boolean stopRemoteDebug() {
        return false;
    }
}
