/*
 * Int constant 80; callers compile its value in, so changes need recompiling.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_TINYID_A2 {
    public static final int tokenTypeTinyIdA2 = 80;
}
