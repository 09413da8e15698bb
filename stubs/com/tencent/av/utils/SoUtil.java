package com.tencent.av.utils;

/**
 * Stand-in for the AV SDK's native library locator (a device, not rebuilt here): where the app
 * keeps the SDK's libraries.
 */
public class SoUtil {
    public static String customLibPath = "";
}
