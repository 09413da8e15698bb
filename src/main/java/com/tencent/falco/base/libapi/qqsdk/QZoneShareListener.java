/*
 * Result of a Qzone share: completion, or an error code and message.
 */
package com.tencent.falco.base.libapi.qqsdk;

public interface QZoneShareListener {
    void onShareError(int errorCode, String uiError);

    void onShareComplete();
}
