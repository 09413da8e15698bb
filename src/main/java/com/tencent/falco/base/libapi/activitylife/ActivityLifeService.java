/*
 * Extends the base service contract with activity tracking: the top activity, a clearable list of
 * weakly held activities, and app status listeners.
 */
package com.tencent.falco.base.libapi.activitylife;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * ActivitService接口，应用层的Service需要实现该接口
 */
public interface ActivityLifeService extends ServiceBaseInterface {

    void addAppStatusListener(AppStatusListener appStatusListener);

    Activity getTopActivity();

    List<WeakReference<Activity>> getActivities();

    void clearActivities();

}
