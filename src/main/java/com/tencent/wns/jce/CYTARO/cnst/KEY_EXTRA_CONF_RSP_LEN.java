/*
 * String constant "conf_info_rsp_len"; changing it requires recompiling its callers.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_CONF_RSP_LEN {
    public static final String extraConfRspLenKey = "conf_info_rsp_len";
}
