package com.tencent.falco.base.libapi.wxsdk;

/**
 * 微信分享结果，code为0表示成功
 */
public interface WxShareListener {
    void onShareResult(WxShareType shareType, int code, String msg);
}
