/*
 * Int constant 1, inlined by callers at compile time; tokenTypeWeb also equals 1.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_MAP_OPENID_KEY {
    public static final int mapOpenidKey = 1;
}
