/*
 * Carries raw permission results from the proxy activity back to the requester.
 */
package com.tencent.okweb.permission;

public interface PermissionListener {
    void onRequestResult(String[] permissions, int[] grantResults);
}
