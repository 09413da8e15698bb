/*
 * String constant "acc_wanip", inlined at compile time into referencing classes.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_ACCWANIP {
    public static final String extraAccWanIpKey = "acc_wanip";
}
