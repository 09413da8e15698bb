package com.tencent.melonteam.util.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

/**
 * Application 基类：attachBaseContext 时设置 Global，onCreate 时按进程名选出 BaseAppInterface 并初始化。
 * 主进程名即包名。
 */
public abstract class BaseApplication extends Application {

    private BaseAppInterface appInterface;

    public abstract BaseAppInterface createAppInterface(String mainProcessName, String processName);

    public BaseAppInterface getAppInterface() {
        return appInterface;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Global.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                Global.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (Global.getCurrentActivity() == activity) {
                    Global.setCurrentActivity(null);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInterface = createAppInterface(getPackageName(), getCurrentProcessName());
        if (appInterface != null) {
            appInterface.init();
        }
    }

    public String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return getPackageName();
    }
}
