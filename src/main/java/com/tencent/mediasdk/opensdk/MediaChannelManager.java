package com.tencent.mediasdk.opensdk;

import com.tencent.av.channel.AVAppChannel;

/**
 * SDK 的信令通道: 交给 SDK 的总是这一个对象, 它把命令转给业务注册进来的通道.
 * 没有注册通道时回调错误 -1.
 */
public class MediaChannelManager extends AVAppChannel {
    public static final int ERROR_NO_CHANNEL = -1;
    private static final MediaChannelManager instance = new MediaChannelManager();
    private volatile AVAppChannel appChannel;

    public static MediaChannelManager getInstance() {
        return instance;
    }

    public void setAppChannel(AVAppChannel channel) {
        appChannel = channel;
    }

    private boolean noChannel(CsCmdCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_CHANNEL, "no app channel");
        }
        return false;
    }

    @Override
    public boolean requestCmd(String cmd, byte[] data, CsCmdCallback callback) {
        AVAppChannel channel = appChannel;
        return channel == null ? noChannel(callback) : channel.requestCmd(cmd, data, callback);
    }

    @Override
    public boolean requestAppCmd(byte[] data, int roomId, CsCmdCallback callback) {
        AVAppChannel channel = appChannel;
        return channel == null ? noChannel(callback) : channel.requestAppCmd(data, roomId, callback);
    }

    @Override
    public boolean requestAppCmd(byte[] data, CsCmdCallback callback) {
        AVAppChannel channel = appChannel;
        return channel == null ? noChannel(callback) : channel.requestAppCmd(data, callback);
    }

    @Override
    public boolean requestInfoCmd(byte[] data, CsCmdCallback callback) {
        AVAppChannel channel = appChannel;
        return channel == null ? noChannel(callback) : channel.requestInfoCmd(data, callback);
    }
}
