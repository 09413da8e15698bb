package com.tencent.ilive.pages.livestart;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;

/**
 * 播放状态回调的默认实现：开始播放和状态变化不做处理，子类按需覆盖
 */
public abstract class DefaultPlayerStatusNotify implements MediaBaseInterface.IPlayerStatusNotify {

    public void onPlayStart() {
    }

    public void onStatusChanged(int nResult, int nID) {
    }
}
