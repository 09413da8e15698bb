/*
 * String constant "busiCompCtl"; callers inline it and must be recompiled on change.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_BUSICOMPCONTROL {
    public static final String extraBusiCompControlKey = "busiCompCtl";
}
