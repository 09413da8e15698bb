/*
 * String constant "cmd_ipcred_domain", compiled into callers rather than looked up.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_IPCRED_DOMAIN {
    public static final String extraIpCredDomainKey = "cmd_ipcred_domain";
}
