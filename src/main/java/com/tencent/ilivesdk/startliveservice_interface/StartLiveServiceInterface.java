package com.tencent.ilivesdk.startliveservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo;

/**
 * 开播服务：先申请房间，再开播
 */
public interface StartLiveServiceInterface extends ServiceBaseInterface {

    void requestApply(LiveApplyInfo applyInfo, StartLiveApplyCallback callback);

    void startLive(StartLiveInfo startLiveInfo, StartLiveCallback callback);
}
