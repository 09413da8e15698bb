/*
 * String constant "wns_sdk_version"; callers hold a compiled-in copy of its value.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_SDK_VERSION {
    public static final String extraSdkVersionKey = "wns_sdk_version";
}
