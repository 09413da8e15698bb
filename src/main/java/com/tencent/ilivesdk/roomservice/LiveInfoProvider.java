package com.tencent.ilivesdk.roomservice;

import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

/**
 * 当前所在房间的信息，进房成功时由房间服务写入，退房时清空
 */
public class LiveInfoProvider {

    private static final LiveInfoProvider instance = new LiveInfoProvider();

    private LiveInfo liveInfo = new LiveInfo();

    public static LiveInfoProvider getInstance() {
        return instance;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo == null ? new LiveInfo() : liveInfo;
    }
}
