package com.tencent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for file names.
 */
public class TimeUtil {

    /** The current local time as yyyyMMdd_HHmmss_SSS, e.g. 20241231_235959_042. */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
