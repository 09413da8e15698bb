/*
 * Gives integer ids to media buffer formats and keeps one static id-to-name map, which
 * getFormatNames or registerFormat build on first use; registerFormat adds runtime formats under
 * ids from a counter that starts above every built-in id.
 */
package com.valbetec.mediatools;

import java.util.HashMap;
import java.util.Map;

public class AVMediaFormat {
    public static final int FORMAT_NONE = 0;
    public static final int FORMAT_VIDEO_RGB = 33;
    public static final int FORMAT_VIDEO_RGBA = 34;
    public static final int FORMAT_VIDEO_YUV420 = 35;
    public static final int FORMAT_VIDEO_NV21 = 36;
    public static final int FORMAT_VIDEO_SURFACE = 37;
    public static final int FORMAT_AUDIO_PCM = 0x81;
    // ids handed out to formats registered at runtime
    public static int nextFormatId = 1025;
    /**
     * Null until initFormatNames runs, so code that reads the field directly, rather than through
     * the two methods, can still see null.
     */
    public static Map<Integer, String> formatNames;

    public static int registerFormat(String formatName){
        if(formatNames == null){
            initFormatNames();
        }
        formatNames.put(nextFormatId, formatName);
        // Hands out the id before incrementing it, so the first call returns 1025 and the next
        // 1026; the same name registered twice gets two ids.
        return nextFormatId++;
    }

    /**
     * Replaces the map with one that holds only the built-in names, so names added by
     * registerFormat are lost while the counter keeps its value.
     */
    public static void initFormatNames(){
        formatNames = new HashMap<Integer, String>();
        formatNames.put(FORMAT_NONE, "MEDIABUFFERTYPENONE");
        formatNames.put(FORMAT_VIDEO_RGB, "VIDEO_FORMAT_RGB");
        formatNames.put(FORMAT_VIDEO_RGBA, "VIDEO_FORMAT_RGBA");
        formatNames.put(FORMAT_VIDEO_YUV420, "VIDEO_FORMAT_YUV420");
        formatNames.put(FORMAT_VIDEO_NV21, "VIDEO_FORMAT_NV21");
        formatNames.put(FORMAT_VIDEO_SURFACE, "VIDEO_FORAMAT_SURFACE");
        formatNames.put(FORMAT_AUDIO_PCM, "AUDIO_FORMAT_PCM");
    }

    public static Map getFormatNames(){
        if(formatNames == null){
            initFormatNames();
        }
        return formatNames;
    }
}
