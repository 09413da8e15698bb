package com.tencent.ilivesdk.giftservice_interface.model;

import java.util.List;

public interface IGetGiftEffectResInfoListener {
    void onGetGiftEffectResInfo(List<GiftEffectResourceInfo> list);
}
