package com.tencent.falco.base.libapi.login;

/**
 * 登录回调
 */
public interface LoginCallback {
    void onSuccess(LoginInfo loginInfo);

    void onFail(int errorCode, String errMsg);
}
