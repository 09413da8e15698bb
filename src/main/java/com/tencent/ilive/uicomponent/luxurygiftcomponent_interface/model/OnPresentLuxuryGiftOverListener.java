package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/**
 * 一个豪华礼物播放结束时回调
 */
public interface OnPresentLuxuryGiftOverListener {
    void onPresentLuxuryGiftOver(OnPresentLuxuryGiftOverData data);
}
