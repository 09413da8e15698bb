package com.tencent.falco.base.libapi;

import android.content.Context;

/**
 * 组件Service的基类
 */
public interface ServiceBaseInterface {


    /**
     * Every component service interface in this package extends this, so each one gets init2 and
     * onDestroy.
     */
    void onDestroy();

    /**
     * 初始化
     *
     * @param application Application context
     */
    void init2(Context application);
}
