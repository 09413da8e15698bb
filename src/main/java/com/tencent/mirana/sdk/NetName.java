package com.tencent.mirana.sdk;

/**
 * The network kinds getNetWorkName reports.
 */
public final class NetName {
    public static final String NONE = "none";
    public static final String WIFI = "wifi";
    public static final String MOBILE_2G = "2g";
    public static final String MOBILE_3G = "3g";
    public static final String MOBILE_4G = "4g";
    public static final String ETHERNET = "ethernet";

    private NetName() {
    }
}
