package com.tencent.av.channel;

/**
 * Stand-in for the AV SDK's signalling channel hook (a device, not rebuilt here): the SDK hands
 * its commands to the app, which sends them over its own long connection.
 */
public abstract class AVAppChannel {

    public interface CsCmdCallback {
        void onSuccess(byte[] data);

        void onError(int code, String message);
    }

    public abstract boolean requestCmd(String cmd, byte[] data, CsCmdCallback callback);

    public abstract boolean requestAppCmd(byte[] data, int roomId, CsCmdCallback callback);

    public abstract boolean requestAppCmd(byte[] data, CsCmdCallback callback);

    public abstract boolean requestInfoCmd(byte[] data, CsCmdCallback callback);

    public boolean requestReportCmd(int cmdType, byte[] data, CsCmdCallback callback) {
        return false;
    }

    public long getTinyId() {
        return 0;
    }

    public boolean loginWithParam(com.tencent.av.sdk.AVContext.StartParam param) {
        return false;
    }
}
