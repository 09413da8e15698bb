package com.tencent.melonteam.util.app;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 全局入口：当前进程的 Application，以及最近一个 resume 的 Activity。BaseApplication 在
 * attachBaseContext 时设置，在此之前各 getter 返回 null。
 */
public final class Global {

    private static BaseApplication application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private Global() {
    }

    static void init(BaseApplication app) {
        application = app;
    }

    static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application == null ? null : application.getApplicationContext();
    }

    /**
     * The activity resumed last, until it is destroyed; null when there is none.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
