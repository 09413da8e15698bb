package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the native AV SDK (a device, not rebuilt here): posts work to the UI loop. */
public class AVUILoopProxy {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postTaskToMainLooper(Runnable task) {
        handler.post(task);
    }

    public static void postTaskToMainLooper(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
