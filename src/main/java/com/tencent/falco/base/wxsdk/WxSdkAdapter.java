package com.tencent.falco.base.wxsdk;

/**
 * 微信SDK组件所需的适配器
 */
public interface WxSdkAdapter {
    /**
     * 在微信开放平台申请的appid
     */
    String getAppId();
}
