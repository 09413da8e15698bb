package com.tencent.falco.base.libapi.hostproxy;

/**
 * 宿主的登录代理
 */
public interface HostLoginInterface {
    void onLoginInvalid();

    void onReLogin();

    void login(LoginResultCallback callback);
}
