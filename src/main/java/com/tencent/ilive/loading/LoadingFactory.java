package com.tencent.ilive.loading;

/**
 * 直播页面通用的加载动画（assets 里的 Lottie 文件名）
 */
public class LoadingFactory {

    public static final String LOADING_ANIMATION = "live_loading.json";

    public static String getLoadingAnimation() {
        return LOADING_ANIMATION;
    }
}
