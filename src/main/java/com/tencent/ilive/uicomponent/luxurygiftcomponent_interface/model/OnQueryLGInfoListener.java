package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/**
 * 豪华礼物信息查询结果
 */
public interface OnQueryLGInfoListener {
    void onQueryLGInfo(LuxuryGiftInfo info);
}
