package com.tencent.melonteam.util.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.base.util.ProcessUtils;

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
        appInterface = createAppInterface(getPackageName(), ProcessUtils.getProcessName(this));
        if (appInterface != null) {
            appInterface.init();
        }
    }
}
