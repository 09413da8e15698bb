/*
 * String constant "app_dl_url", inlined by callers, so edits need their rebuild.
 */
package com.tencent.wns.jce.CYTARO.cnst;

public interface KEY_EXTRA_APP_DOWNLOAD {
    public static final String extraAppDownloadKey = "app_dl_url";
}
