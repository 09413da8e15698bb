/*
 * Int constant 1, shared in value with mapOpenidKey, and inlined by callers.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_WEB {
    public static final int tokenTypeWeb = 1;
}
