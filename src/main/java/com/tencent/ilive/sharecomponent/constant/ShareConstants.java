/*
 * Shared constants for the share component: Bundle keys that ShareComponentImpl puts into the
 * fragment arguments, a temp directory path, poster sizes, a local poster type, and the channel
 * strings that ShareContent matches against its channel list. Interface fields are implicitly
 * public static final.
 */
package com.tencent.ilive.sharecomponent.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ShareConstants {
    // fragment 参数
    public static final String KEY_TRANSPARENT = "transparent";
    public static final String KEY_ANIM = "anim";
    public static final String KEY_AUTO_DISMISS_INTERVAL = "auto_dismiss_interval";
    public static final String KEY_DIALOG_CANCELABLE = "dialog_canelable";

    // temp 目录
    public static final String SHARE_TEMP_DIR = "/Tencent/now/share/temp/";

    public static final int POSTER_MIN_SIZE = 300;

    // 长图海报宽、高
    public static final int POSTER_WIDTH = 320;
    public static final int POSTER_HEIGHT = 320;

    public static final String SHARE_TYPE_LOCAL_POSTER = "local_poster";

    // 分享渠道
    /**
     * QQ
     */
    String CHANNEL_QQ = "qq";
    /**
     * QQ 空间
     */
    String CHANNEL_QQ_ZONE = "qq_zone";
    /**
     * 微信好友
     */
    String CHANNEL_WX = "wx";
    /**
     * 微信朋友圈
     */
    String CHANNEL_WX_MOMENTS = "wx_moments";
    /**
     * 新浪微博
     */
    String CHANNEL_SINA_WEIBO = "sina_weibo";

    /**
     * With SOURCE retention this empty annotation is dropped at compile time and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareMode {

    }
}
