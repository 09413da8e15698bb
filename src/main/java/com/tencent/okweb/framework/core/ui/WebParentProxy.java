/*
 * Wraps an IWebParentProxy host and caches the activity and web config it returns, while
 * fragment-manager and finish calls go straight to the host. Each call checks for a null host, so
 * after release() these calls return null or do nothing.
 */
package com.tencent.okweb.framework.core.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import com.tencent.okweb.framework.config.WebConfig;

public class WebParentProxy {

    public Activity activity;
    public Fragment fragment;
    public WebConfig config;
    public IWebParentProxy parentProxy;

    public WebParentProxy(IWebParentProxy parentProxy) {
        this.parentProxy = parentProxy;
    }

    /**
     * Caches the first non-null config. A null result is asked for again on the next call.
     */
    public WebConfig getWebConfig() {
        if (config != null) {
            return config;
        }

        if (parentProxy != null) {
            config = parentProxy.getWebConfig();
        }
        return config;
    }

    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        return parentProxy != null ? parentProxy.getSupportFragmentManager() : null;
    }

    public FragmentManager getFragmentManager() {
        return parentProxy != null ? parentProxy.getFragmentManager2() : null;
    }

    /**
     * The fragment comes only from the public field and is never fetched from the host.
     */
    public Fragment getFragment() {
        if (fragment != null) {
            return fragment;
        }
        return null;
    }


    /**
     * Fetched from the host and cached in the same way as getWebConfig.
     */
    public Activity getActivity() {
        if (activity != null) {
            return activity;
        }
        if (parentProxy != null) {
            activity = parentProxy.getActivity2();
        }
        return activity;
    }

    public void finish() {
        if (parentProxy != null) {
            parentProxy.finish2();
        }
    }

    /**
     * The cached config is kept, so getWebConfig still returns it after release.
     */
    public void release() {
        activity = null;
        parentProxy = null;
        fragment = null;
    }

    /**
     * Reads the activity field directly, so nothing happens until getActivity has cached an
     * activity or the field has been set. On API 21 and above the translucent flag is cleared and
     * the system-bar flag is added, so the window paints the given color.
     */
    public void setStatusBarColor(@ColorInt int color) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }
}
