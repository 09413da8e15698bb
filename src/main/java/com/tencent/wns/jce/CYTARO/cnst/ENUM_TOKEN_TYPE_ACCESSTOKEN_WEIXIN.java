/*
 * Int constant 193, inlined at compile time into every class that reads it.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_ACCESSTOKEN_WEIXIN {
    public static final int tokenTypeAccessTokenWeixin = 193;
}
