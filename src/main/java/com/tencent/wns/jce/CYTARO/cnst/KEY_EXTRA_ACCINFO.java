/*
 * String constant "accinfo"; being compile-time constant, callers embed its value.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_ACCINFO {
    public static final String extraAccInfoKey = "accinfo";
}
