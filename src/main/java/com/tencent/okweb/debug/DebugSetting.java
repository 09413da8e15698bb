/*
 * Global mutable switches for logging, tracing and debug mode, plus a speed test host name.
 */
package com.tencent.okweb.debug;

public class DebugSetting {
    public static boolean enableLog = false;
    public static boolean enableTrace = false;
    public static boolean enableDebug = false;
    public static String speedTestHost = "speedtest.example";
}
