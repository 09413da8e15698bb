/*
 * Callback pair reporting login success, or failure with code and message.
 */
package com.tencent.livesdk.liveengine.login;

public interface LoginCallback {

    /**
     * 登录成功回调
     */
    void onLoginSuccess();

    /**
     * 登录失败回调
     */
    void onLoginFailed(int errorCode, String errorMsg);
}
