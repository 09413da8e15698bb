/*
 * String constant "conf_info_req"; callers carry a compiled-in copy of it.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_CONF_REQ {
    public static final String extraConfReqKey = "conf_info_req";
}
