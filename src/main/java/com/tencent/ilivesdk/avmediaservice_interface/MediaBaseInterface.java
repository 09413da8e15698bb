package com.tencent.ilivesdk.avmediaservice_interface;

/**
 * 预览、推流和观看共有的控制
 */
public interface MediaBaseInterface {

    void pause();

    void resume();

    void close();

    /**
     * 播放器状态通知
     */
    interface IPlayerStatusNotify {

        void onFirstFrame();

        /**
         * 播放或推流过程中的事件，isShow 为 true 时把 tips 提示给用户
         */
        void onPushEvent(int eventId, String payload, String tips, String detail, boolean isShow);

        void onError(int errCode, String errMsg);

        void onPlayOver();

        /**
         * 被后台强制下播
         */
        void onForceClose();

        /**
         * 被监管关播
         */
        void onSupervise(int closeType, String description);

        /**
         * 网络切到了非 Wi-Fi
         */
        void onIsNotWifi();

        /**
         * 是否横屏开播
         */
        boolean getExtraInfo();
    }
}
