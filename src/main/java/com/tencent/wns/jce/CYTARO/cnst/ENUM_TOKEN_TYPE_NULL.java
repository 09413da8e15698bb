/*
 * Int constant 0, the same as an unset int field's default value.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface ENUM_TOKEN_TYPE_NULL {
    public static final int tokenTypeNull = 0;
}
