package com.tencent.qg.sdk.client;

import androidx.annotation.NonNull;

/**
 * 引擎初始化完毕的回调
 */
public interface QGReadyListener {
    /**
     * 引擎初始化完毕回调方法
     *
     * @param engineManager QGEngineManager
     */
    void onQGReady(@NonNull QGEngineManager engineManager);

}
