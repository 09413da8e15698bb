/*
 * Int constant 32; callers embed it when compiled and must be rebuilt on change.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_A8 {
    public static final int tokenTypeA8 = 32;
}
