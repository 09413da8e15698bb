package com.tencent.av.channel;

/**
 * Stand-in for the AV SDK's channel registry (a device, not rebuilt here).
 */
public class AVChannelManager {
    public static void setIMChannelType(int type) {
    }

    public static void setAppChannel(AVAppChannel channel) {
    }
}
