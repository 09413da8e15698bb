/*
 * What a web client needs from its page engine: the mode, back handling, the native-to-JS binding,
 * the JS module provider, the load start time, the web instance and the view to show.
 */
package com.tencent.okweb.framework.core.adapter;

import android.view.View;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;

public interface IWebAdapter {

    int MODE_NORMAL = 0;

    int MODE_PRELOAD = 1;

    int getMode();

    void setMode(int mode);

    boolean onBackPressed();

    // 获取native调用JS的binding
    IBinding getBinding(String url);

    // 设置JS Module提供者
    void setJsModuleProvider(IJsModuleProvider jsModuleProvider);

    // 获取开始Load页面时间
    long getStartTime();

    // 获取web实例
    IWebInstance getWebInstance();

    // 获取需要显示的View
    View getView();
}
