/*
 * Send outcome callback; both paths carry the package id and command string.
 */
package com.tencent.pridator.idl.communication;

public interface IRASendPackageCallback {

    void onSendSuccess(long packageId, String cmd, byte[] data);

    void onSendFailed(long packageId, String cmd, RANetworkError error);
}
