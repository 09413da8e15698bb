package com.tencent.falco.base.libapi.wxsdk;

/**
 * 微信分享目标：好友或朋友圈
 */
public enum WxShareType {
    FRIEND, PYQ
}
