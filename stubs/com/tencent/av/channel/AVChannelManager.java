package com.tencent.av.channel;

/**
 * Stand-in for the AV SDK's channel registry (a device, not rebuilt here).
 */
public class AVChannelManager {
    private static int imChannelType;
    private static AVAppChannel appChannel;

    public static void setIMChannelType(int type) {
        imChannelType = type;
    }

    public static int getIMChannelType() {
        return imChannelType;
    }

    public static void setAppChannel(AVAppChannel channel) {
        appChannel = channel;
    }

    public static AVAppChannel getAppChannel() {
        return appChannel;
    }
}
