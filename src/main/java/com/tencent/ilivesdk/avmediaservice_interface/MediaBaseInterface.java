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
         * @param isShow 是否提示给用户
         */
        void onStatus(int status, String payload, String tips, String detail, boolean isShow);

        void onStatusChanged(int status, String payload, String tips, String detail, boolean isShow);

        void onError(int errCode, String errMsg);

        /**
         * 被后台强制下播
         */
        void onForceClose();

        /**
         * 被监管关播
         */
        void onSupervise(int closeType, String description);

        /**
         * 是否横屏开播
         */
        boolean getExtraInfo();
    }
}
