/*
 * Maps media format codes to their names: seven built-in codes plus names registered at run time,
 * with the map built lazily on first access.
 */
package com.tencent.pe.core;

import java.util.HashMap;
import java.util.Map;

public class MediaFormat {
    public static final int MEDIABUFFERTYPENONE = 0;
    public static final int VIDEO_FORMAT_RGB = 0x021;
    public static final int VIDEO_FORMAT_RGBA = 0x022;
    public static final int VIDEO_FORMAT_YUV420 = 0x023;
    public static final int VIDEO_FORMAT_NV21 = 0x024;
    public static final int VIDEO_FORAMAT_SURFACE = 0x025;
    public static final int AUDIO_FORMAT_PCM = 0x081;

    public static Map<Integer, String> sFormatMaps = null;
    /**
     * Next value handed out to external formats, starting at 0x401.
     */
    public static int sCurFormatValue = 0x401;

    /**
     * Replaces the map with only the built-in entries, dropping external ones, while
     * sCurFormatValue keeps its count.
     */
    public static void initMediaFormatMaps(){
        sFormatMaps = new HashMap<>();
        sFormatMaps.put(MEDIABUFFERTYPENONE, "MEDIABUFFERTYPENONE");
        sFormatMaps.put(VIDEO_FORMAT_RGB, "VIDEO_FORMAT_RGB");
        sFormatMaps.put(VIDEO_FORMAT_RGBA, "VIDEO_FORMAT_RGBA");
        sFormatMaps.put(VIDEO_FORMAT_YUV420, "VIDEO_FORMAT_YUV420");
        sFormatMaps.put(VIDEO_FORMAT_NV21, "VIDEO_FORMAT_NV21");
        sFormatMaps.put(VIDEO_FORAMAT_SURFACE, "VIDEO_FORAMAT_SURFACE");
        sFormatMaps.put(AUDIO_FORMAT_PCM, "AUDIO_FORMAT_PCM");
    }

    public static Map getMediaFotmatMaps(){
        if (sFormatMaps == null){
            initMediaFormatMaps();
        }
        return sFormatMaps;
    }

    /**
     * Stores the name under the current counter value and returns that value before incrementing:
     * the first call returns 0x401 and the next returns 0x402. The same name registered twice gets
     * two codes.
     */
    public static int addExternalMediaFormat(String formatName){
        if (sFormatMaps == null){
            initMediaFormatMaps();
        }
        sFormatMaps.put(sCurFormatValue, formatName);
        return sCurFormatValue++;
    }
}
