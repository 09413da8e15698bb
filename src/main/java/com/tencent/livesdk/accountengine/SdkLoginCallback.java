package com.tencent.livesdk.accountengine;

/**
 * 登录回调接口
 * @see UserEngine
 */
public interface SdkLoginCallback {
    /**
     * 登录成功
     */
    void onLoginSuccess();
    /**
     * 登录失败
     */
    void onLoginError(int errorCode, String errorMsg);
}
