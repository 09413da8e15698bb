/*
 * Base for Qzone share payloads, reusing the key names of QQBaseShareData so that a subclass's
 * toBundle yields the same Bundle layout. Several type constants share a value: TYPE_DEFAULT,
 * TYPE_DEFAULT_ALT and TYPE_DEFAULT_QZONE are all 1, so a receiver cannot tell them apart.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

/**
 * QZone分享数据
 */
public abstract class QZoneBaseShareData {
    /**
     * 利用手Q客户端进行分享
     */

    public static final int TYPE_DEFAULT = 1;// 图文分享
    public static final int TYPE_LOCAL_IMAGE = 5; // 本地图片
    public static final int TYPE_APP = 6;// 精彩应用


    public static final int TYPE_DEFAULT_ALT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_LOCAL_IMAGE_ALT = 5;
    public static final int TYPE_APP_ALT = 6;

    /**
     * QZONE的 分享分类
     */
    public static final int TYPE_DEFAULT_QZONE = 1;// 图文分享
    /**
     * QZoneDefaultShare writes TYPE_DEFAULT_QZONE as req_type directly rather than the shareType
     * field.
     */
    public static final int TYPE_AUDIO_QZONE = 2;// 音频分享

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
    public static final String KEY_AUDIO_URL = "audio_url";
    public static final String KEY_CFLAG = "cflag";


    /**
     * 分享类型
     */
    public int shareType;

    /**
     * 生成分享参数
     *
     * @return 分享参数Bundle
     */
    public abstract Bundle toBundle();
}
