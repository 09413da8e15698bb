package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

/**
 * 推荐商品气泡的显示和隐藏
 */
public interface RecommendBubbleListener {
    void onBubbleShow();

    void onBubbleHide();
}
