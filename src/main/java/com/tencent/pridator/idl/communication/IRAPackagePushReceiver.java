package com.tencent.pridator.idl.communication;

/**
 * Receives raw bytes with a package id and no command string.
 */
public interface  IRAPackagePushReceiver {
    /**
     * 推包回调
     * @param packageId
     * @param data
     */
    void onPackagePushed(long packageId, byte[] data);
}
