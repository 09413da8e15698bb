package com.tencent.falco.base.wxsdk;

/**
 * 微信SDK的全局配置
 */
public class WxSdkConfig {
    public static String appId;
}
