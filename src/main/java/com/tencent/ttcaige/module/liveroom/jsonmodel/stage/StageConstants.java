/*
 * Mic flag values; mute-on and forbidden both use 1, so a bare value can't tell them apart.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

public class StageConstants {
    public static final int MIC_MUTE_ON = 1;
    public static final int MIC_MUTE_OFF = 0;
    public static final int MIC_FORBIDDEN = 1;
    public static final int MIC_FORBIDDEN_OFF = 0;
}
