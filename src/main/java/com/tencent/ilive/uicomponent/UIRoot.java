package com.tencent.ilive.uicomponent;

/**
 * UIFactory 记下的每个组件，工厂销毁时逐个调用 onDestroy
 */
public interface UIRoot {
    void onDestroy();
}
