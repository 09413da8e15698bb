package com.tencent.falco.base.libapi.qqsdk;

/**
 * QQ登录回调
 */
public interface QQLoginCallback {
    void onSuccess(String openId, String accessToken);

    void onFail(int errorCode, String errMsg);

    void onCancel();
}
