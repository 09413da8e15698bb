package com.tencent.mediasdk.videoplayer.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 根据当前设备的分辨率， 动态选择播放使用的视频码率和分辨率
 */

public class VideoSelector {
    /** 720P 分辨率宽度 */
    public static final int WIDTH_720 = 720;
    /** 720P 分辨率高度 */
    public static final int HEIGHT_1280 = 1280;

    /** 640P 分辨率码率 */
    public static final int TARGET_WIDTH_640 = 640;
    /** 856P 分辨率码率 */
    public static final int TARGET_WIDTH_856 = 856;
    /** 368P 分辨率码率 */
    public static final int TARGET_WIDTH_368 = 368;
    /** 640P 分辨率码率 */
    public static final int TARGET_WIDTH_640_LOW = 640;

    /** 高清 */
    public static final int QUALITY_HIGH = 3;
    /** 标清 */
    public static final int QUALITY_MEDIUM = 2;
    /** 流畅 */
    public static final int QUALITY_LOW = 1;

    /**
     * Created on the first getInstance call and kept for later calls.
     */
    public static VideoSelector INSTANCE;

    public static VideoSelector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VideoSelector();
        }
        return INSTANCE;
    }

    /**
     * 根据用户设备情况，选择合理的码率和分辨率
     * @param context 上下文
     * @return 码率
     *          {@link #QUALITY_HIGH}
     *          {@link #QUALITY_LOW}
     */
    public int selectQuality(Context context) {
        //屏幕宽、高度像素数
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // context must be an Activity, or the cast above throws ClassCastException.
        int scrWidth = dm.widthPixels;
        int scrHeight = dm.heightPixels;

        // Both limits are checked against the shorter and longer side, so a 720x1280 screen
        // gives QUALITY_HIGH in either orientation. QUALITY_MEDIUM is never
        // returned.
        if(Math.min(scrWidth, scrHeight)>=WIDTH_720 && Math.max(scrWidth, scrHeight)>=HEIGHT_1280) {
            return QUALITY_HIGH;
        } else {
            return QUALITY_LOW;
        }
    }
}
