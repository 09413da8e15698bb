package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/**
 * 连击礼物需要播放豪华动画时回调，由业务方决定如何展示
 */
public interface NeedShowLuxuryAnimationListener {
    void onNeedShowLuxuryAnimation(ComboGiftData comboGiftData);
}
