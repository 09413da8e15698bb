package com.tencent.falco.base.libapi.wxsdk;

/**
 * 微信登录回调
 */
public interface WxLoginCallback {
    void onSuccess(WxLoginInfo info);

    void onFail(int errorCode, String errMsg);
}
