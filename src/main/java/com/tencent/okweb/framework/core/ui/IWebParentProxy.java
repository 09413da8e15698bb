/*
 * Callbacks a hosting screen supplies so that WebParentProxy can reach its activity, its fragment
 * managers and its web config, and can finish it.
 */
package com.tencent.okweb.framework.core.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.tencent.okweb.framework.config.WebConfig;

public interface IWebParentProxy {

    void finish2();

    FragmentManager getSupportFragmentManager();

    android.app.FragmentManager getFragmentManager2();

    WebConfig getWebConfig();

    Activity getActivity2();
}
