package com.tencent.falco.base.libapi.wxsdk;

/**
 * 微信登录结果：授权code
 */
public class WxLoginInfo {
    public String code;
}
