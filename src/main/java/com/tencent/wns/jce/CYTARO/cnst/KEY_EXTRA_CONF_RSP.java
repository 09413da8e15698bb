/*
 * String constant "conf_info_rsp", inlined at compile time wherever it is used.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_CONF_RSP {
    public static final String extraConfRspKey = "conf_info_rsp";
}
