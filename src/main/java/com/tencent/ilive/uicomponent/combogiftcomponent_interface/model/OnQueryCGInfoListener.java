package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/**
 * 礼物信息查询结果，查不到时为 null
 */
public interface OnQueryCGInfoListener {
    void onQueryCGInfo(ComboGiftInfo giftInfo);
}
