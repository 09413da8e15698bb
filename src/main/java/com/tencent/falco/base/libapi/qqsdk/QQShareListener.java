/*
 * Result of a QQ share: completion, or an error code and message.
 */
package com.tencent.falco.base.libapi.qqsdk;

public interface QQShareListener {
    /**
     * 分享失败回调
     */
    void onShareError(int errorCode, String uiError);

    void onShareComplete();
}
