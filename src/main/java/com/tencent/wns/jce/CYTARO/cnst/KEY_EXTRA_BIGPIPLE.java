/*
 * String constant "bigpiple"; its value is copied into callers when compiled.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_BIGPIPLE {
    public static final String extraBigPipeKey = "bigpiple";
}
