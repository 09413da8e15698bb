package com.tencent.ilivesdk.startliveservice_interface;

import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;

/**
 * 申请开播房间的结果
 */
public interface StartLiveApplyCallback {

    void onSuccess(LiveApplyRoomInfo roomInfo);

    void onFail(int failCode, String errMsg);
}
