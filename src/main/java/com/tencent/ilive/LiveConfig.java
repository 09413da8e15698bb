package com.tencent.ilive;

import com.tencent.livesdk.servicefactory.ServiceConfig;

/**
 * LiveSDK 的初始化配置；serviceFactory 里登记的服务替换 SDK 的默认实现
 */
public class LiveConfig {
    public String appId;
    public int wnsAppId;
    public String versionName;
    public int versionCode;
    public boolean extraOption;
    public boolean baseOption;
    public int clientType;
    public int openSdkAppId;
    // 微信、微博 SDK 的 app id / app key 和微博的回调地址
    public String wxAppId;
    public String weiboAppKey;
    public String weiboRedirectUrl;
    public ServiceConfig serviceFactory = new ServiceConfig();
}
