package com.tencent.ttcaige.module.liveroom.gift;

import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;

/**
 * 请求 Flutter 补全豪华礼物送礼人的资料。Flutter answers with setUserInfo, whose userId is the sender
 * uid as a string.
 */
public class RequestUserInfoEvent {
    public long uid;
    /**
     * transient keeps the component's data out of the JSON sent to Flutter.
     */
    public transient LuxuryGiftData luxuryGiftData;

    public RequestUserInfoEvent(LuxuryGiftData luxuryGiftData) {
        this.luxuryGiftData = luxuryGiftData;
        this.uid = luxuryGiftData.senderUid;
    }
}
