/*
 * Two-state video quality: playing smoothly or stuttering.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

public enum VideoQuality {
    /** 质量良好 */
    OK,

    /** 卡顿状态 */
    CATON
}
