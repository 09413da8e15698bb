/*
 * Single-method callback that reports a device-token outcome as a boolean.
 */
package com.tencent.pridator.idl.communication;

public interface IRACommunicationDevideTokenDelegate {

    public void onDeviceTokenResult(boolean result);
}
