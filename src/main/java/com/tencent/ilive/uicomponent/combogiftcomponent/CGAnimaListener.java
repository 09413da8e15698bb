package com.tencent.ilive.uicomponent.combogiftcomponent;

/**
 * 表示连送动画组件 fadeout 等操作的回调
 *
 */
public interface CGAnimaListener {

    // 动画播放完成
    void onAnimationEnd();

}
