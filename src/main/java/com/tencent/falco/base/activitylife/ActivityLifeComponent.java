package com.tencent.falco.base.activitylife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.activitylife.AppStatusListener;
import com.tencent.melonteam.util.app.Global;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跟踪所有Activity：按创建顺序记录，栈顶为最近resume的页面，
 * 第一个页面start时进入前台，最后一个stop时进入后台
 */
public class ActivityLifeComponent implements ActivityLifeService, Application.ActivityLifecycleCallbacks {
    public final List<WeakReference<Activity>> activities = new CopyOnWriteArrayList<>();
    public final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();
    public WeakReference<Activity> topActivity;
    public int startedCount;
    public Application application;

    @Override
    public void init2(Context context) {
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        // 注册晚于已打开的页面时，以应用当前的页面为栈顶，并算作在前台
        Activity current = Global.getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            onActivityCreated(current, null);
            startedCount = 1;
        }
    }

    @Override
    public void addAppStatusListener(AppStatusListener appStatusListener) {
        listeners.add(appStatusListener);
    }

    @Override
    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    public List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    @Override
    public void clearActivities() {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (AppStatusListener listener : listeners) {
                listener.onStatusChanged(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (AppStatusListener listener : listeners) {
                listener.onStatusChanged(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == null || ref.get() == activity) {
                activities.remove(ref);
            }
        }
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onDestroy() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        listeners.clear();
    }
}
