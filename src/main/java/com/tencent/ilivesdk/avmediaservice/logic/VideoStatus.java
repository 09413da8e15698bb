package com.tencent.ilivesdk.avmediaservice.logic;

/**
 * Reordering constants changes ordinal() and the order of values().
 */
public enum VideoStatus {
    /** 视频状态 播放 */
    PLAY,

    /** 视频状态 停止 */
    STOP,

    /** 视频状态 暂停 */
    PAUSE
}
