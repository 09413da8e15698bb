package com.tencent.ilivesdk.giftservice_interface.model;

public interface IGetGiftEffectResListener {
    void onGetGiftEffectRes(GiftEffectResourceInfo giftEffectResourceInfo);
}
