package com.tencent.ilivesdk.roomservice_interface;

/**
 * 进房、退房结果回调
 */
public interface EnterExitRoomCallback {

    void onSuccess();

    void onFail(int failCode, String errMsg);
}
