/*
 * String constant "bin_a2_key", compiled into callers, not read at run time.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_BIN_A2_KEY {
    public static final String extraBinA2Key = "bin_a2_key";
}
