/*
 * Base for QQ share payloads; each subclass turns its public fields into a Bundle through
 * toBundle, using the req_type codes and key names declared here. The type codes 1, 2, 5 and 6 are
 * written by QQDefaultShare, QQAudioShare, QQLocalImageShare and QQAppShare in that order.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

/**
 * 分享因分QQ好友分享和Q空间分享
 * <p>
 * 具体要求 参考 开放平台文档
 */
public abstract class QQBaseShareData {
    /**
     * 利用手Q客户端进行分享
     */

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_LOCAL_IMAGE = 5;
    public static final int TYPE_APP = 6;

    /**
     * 通用字段
     */
    public static final String KEY_REQ_TYPE = "req_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_APP_NAME = "appName";

    public static final String KEY_IMAGE_LOCAL_URL = "imageLocalUrl";
    /**
     * Unlike the camel-case keys above, this key uses an underscore.
     */
    public static final String KEY_AUDIO_URL = "audio_url";
    /**
     * shareFlag is written under this key by the app, audio and local-image payloads, but
     * QQDefaultShare does not add it.
     */
    public static final String KEY_CFLAG = "cflag";

    /**
     * 默认 分享类型，图文
     */
    public int defaultShareType = TYPE_DEFAULT;
    /**
     * 本地图片分享 请求类型
     */
    public int localImageShareType = TYPE_LOCAL_IMAGE;
    /**
     * 精彩应用推荐
     */
    public int appShareType = TYPE_APP;
    /**
     * 备用默认分享类型
     */
    public int defaultShareTypeAlt = TYPE_DEFAULT;
    /**
     * 显示为音频
     */
    public int audioShareType = TYPE_AUDIO;

    /**
     * 分享标记，写入cflag
     */
    public int shareFlag;

    /**
     * 生成分享参数
     *
     * @return 分享参数Bundle
     */
    public abstract Bundle toBundle();
}
