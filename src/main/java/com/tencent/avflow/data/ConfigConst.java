/*
 * Holds shared constants: log separators, buffer, retry and polling limits, default PCM audio
 * settings, integer flag and mode values, and the blackbox dump directory.
 */
package com.tencent.avflow.data;

import android.os.Environment;

import java.io.File;

public class ConfigConst {
    public static final String LONG_SEPARATOR = "==============================>>";
    public static final String SHORT_SEPARATOR = "===>>";

    public static final int BUFFER_SIZE = 20480;
    public static final int MAX_RETRY_COUNT = 10;
    public static final int POLL_INTERVAL_MS = 100;

    /**
     * PCMAGCParams takes its defaults from these: 16000 Hz, 20 ms and 16 / 8 = 2 bytes per sample
     * give a 640-byte mono frame.
     */
    public static final int SAMPLE_RATE = 16000;
    public static final int BITS_PER_SAMPLE = 16;
    public static final int CHANNEL_COUNT = 2;
    public static final int FRAME_DURATION_MS = 20;

    public static final int NONE = -1;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    /**
     * This field is not final, and it is built once, when the class loads, from the external
     * storage root.
     */
    public static String BLACKBOX_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "examplevendor" + File.separator + "blackbox";
}
