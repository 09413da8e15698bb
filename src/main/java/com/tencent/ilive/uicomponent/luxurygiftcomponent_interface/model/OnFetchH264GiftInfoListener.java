package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import java.util.List;

/**
 * 一批礼物特效信息的拉取结果，顺序与请求一致
 */
public interface OnFetchH264GiftInfoListener {
    void onFetchH264GiftInfo(List<LuxuryGiftInfo> infos);
}
