package com.tencent.ilivesdk.startliveservice_interface.model;

/**
 * 申请开播房间的参数
 */
public class LiveApplyInfo {

    // 直播类型
    public int applyType;
}
