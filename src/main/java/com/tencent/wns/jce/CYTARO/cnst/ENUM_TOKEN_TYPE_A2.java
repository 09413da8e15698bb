/*
 * Int constant 64, copied into callers at compile time, so edits need recompiling.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_A2 {
    public static final int tokenTypeA2 = 64;
}
