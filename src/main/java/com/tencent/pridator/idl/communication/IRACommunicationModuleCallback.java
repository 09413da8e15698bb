/*
 * Outcome callback: onSuccess with no data, or onError with an int code.
 */
package com.tencent.pridator.idl.communication;

public interface IRACommunicationModuleCallback {
    // 成功
    void onSuccess();

    //失败
    void onError(int errorCode);
}
