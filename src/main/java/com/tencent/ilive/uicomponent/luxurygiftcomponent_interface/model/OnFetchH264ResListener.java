package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/**
 * 礼物特效资源拉取结果，没有资源时为 null
 */
public interface OnFetchH264ResListener {
    void onFetchH264Res(LuxuryGiftInfo info);
}
