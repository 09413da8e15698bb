/*
 * Picks a per-process init object and keeps a static reference to a resumed activity.
 * createAppInterface returns MainAppInterface in the main process and OtherAppInterface in any
 * other. The lifecycle callbacks registered in attachBaseContext set currentActivity when
 * MainActivity or CaigeAuthActivity resumes and clear it on destroy.
 */
package com.tencent.ttcaige;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.melonteam.util.app.BaseAppInterface;
import com.tencent.melonteam.util.app.BaseApplication;
import com.tencent.melonteam.util.app.Global;
import com.tencent.pridator.log.MLog;

public class TTApplication extends BaseApplication {

    public static final String TAG = "TTApplication";
    /**
     * Static and process-wide; null before a tracked activity resumes and after it is destroyed,
     * so readers must check for null.
     */
    public static Activity currentActivity = null;

    @Override
    public BaseAppInterface createAppInterface(final String mainProcessName, String processName) {
        // Runs in every process, before the process check.
        XGPushConfig.enableDebug(Global.getApplication(), true);
        // TextUtils.equals treats two nulls as equal, so a null main name and a null process name
        // count as the main process.
        if (TextUtils.equals(mainProcessName, processName)) {
            return new MainAppInterface();
        } else {
            return new OtherAppInterface();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered here, before onCreate, so the callbacks are in place for the first activity.
        registerActivityLifecycleCallbacks(
            new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

                @Override
                public void onActivityStarted(Activity activity) {}

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.d(TAG, "onActivityResumed:" + activity.getLocalClassName());
                    // Matched by exact class name, so a subclass of either activity is not
                    // tracked.
                    if ("com.tencent.ttcaige.MainActivity".equals(activity.getClass().getName())
                        || "com.tencent.ttcaige.login.CaigeAuthActivity".equals(activity.getClass().getName())) {
                        currentActivity = activity;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Cleared when MainActivity or the tracked activity itself is destroyed.
                    if (activity == currentActivity
                        || "com.tencent.ttcaige.MainActivity".equals(activity.getClass().getName())) {
                        currentActivity = null;
                    }
                }
            });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opens the app's own log files (MLog over xlog).
        MLog.init(MLog.MODE_ASYNC, getPackageName(), this);
    }
}
