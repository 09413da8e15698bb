package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/**
 * 一轮连击结束时回调
 */
public interface OnPresentOverGiftListener {
    void onPresentGiftOver(OnPresentGiftOverData data);
}
