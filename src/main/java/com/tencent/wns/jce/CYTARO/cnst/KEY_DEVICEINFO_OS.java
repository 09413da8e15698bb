/*
 * String constant "os", compiled into each caller rather than looked up.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_DEVICEINFO_OS {
    public static final String deviceInfoOsKey = "os";
}
