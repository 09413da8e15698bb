/*
 * Login providers; LoginRequest persists the ordinal, so declaration order matters.
 */
package com.tencent.falco.base.libapi.login;

public enum LoginType {
    QQ,
    WX,
}
