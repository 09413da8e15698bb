/*
 * Integer channel IDs serve as keys into ShareImp and select a channel in ShareAPIModuleImpl,
 * alongside application IDs, platform name strings and a label.
 */
package com.tencent.ttcaige.module.share;

public class ShareConstants {
    public static final int CHANNEL_QQ = 1;
    public static final int CHANNEL_WECHAT = 3;
    public static final int CHANNEL_MOMENT = 4;
    public static final int CHANNEL_QZONE = 2;
    /**
     * No channel is registered under this ID in ShareAPIModuleImpl, so shareImp.getChannel returns
     * null for it.
     */
    public static final int CHANNEL_OTHER = 6;
    public static final int CHANNEL_LOCAL_STORAGE = 5;
    public static final int CHANNEL_WEIBO = 7;

    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wechatAppId =  "YOUR_WECHAT_APP_ID";
    public static String weiboAppId = "YOUR_WEIBO_APP_KEY";

    public static String ALL_PLATFORM = "all";
    public static String QQ_PLATFORM = "qq";
    public static String WECHAT_PLATFORM = "wechat";
    public static String WEIBO_PLATFORM = "weibo";

    public static final String label = "猜歌星球";
}
