/*
 * Login type values: unknown, QQ, Weixin or guest.
 */
package com.tencent.pridator.idl.communication;

public enum RALoginType {

    LOGINTYPE_UNKNOW,
    LOGINTYPE_QQ,
    LOGINTYPE_WEIXIN,
    LOGINTYPE_GUEST;
}
