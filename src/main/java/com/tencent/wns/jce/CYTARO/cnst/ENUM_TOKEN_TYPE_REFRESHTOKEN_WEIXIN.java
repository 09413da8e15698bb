/*
 * Int constant 192; callers hold a compiled-in copy, not a live reference.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_REFRESHTOKEN_WEIXIN {
    public static final int tokenTypeRefreshTokenWeixin = 192;
}
