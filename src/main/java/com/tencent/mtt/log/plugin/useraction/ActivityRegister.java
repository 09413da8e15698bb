package com.tencent.mtt.log.plugin.useraction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: each one resumed is passed to UserActionPlugin.onActivityChanged.
 */
public final class ActivityRegister {

    public static volatile WeakReference<Activity> current = new WeakReference<>(null);
    private static Application registered;

    public static synchronized void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == null || app == registered) {
            return;
        }
        registered = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                UserActionPlugin.INSTANCE.onActivityChanged(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void registerActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
