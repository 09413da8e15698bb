package com.tencent.common;

import com.tencent.interfaces.IAudioReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 按媒体类型(1 OpenSDK, 2 RTMP)取得该类型的媒体部件. 目前提供拉流上下文:
 * 拉流的音频接收者在开始接收时登记在这里, 录制等模块通过它挂上自己的数据回调.
 */
public class AVMediaFoundation {
    public static final int defaultType = 1;

    private static final Map<Integer, AVMediaFoundation> instances = new HashMap<>();

    public final int type;
    private final StreamContext streamContext = new StreamContext();

    private AVMediaFoundation(int type) {
        this.type = type;
    }

    public static synchronized AVMediaFoundation getInstance(int type) {
        AVMediaFoundation foundation = instances.get(type);
        if (foundation == null) {
            foundation = new AVMediaFoundation(type);
            instances.put(type, foundation);
        }
        return foundation;
    }

    public StreamContext getStreamContext() {
        return streamContext;
    }

    public static class StreamContext {
        private volatile IAudioReceiver streamReceiver;

        public IAudioReceiver getStreamReceiver() {
            return streamReceiver;
        }

        public void setStreamReceiver(IAudioReceiver receiver) {
            streamReceiver = receiver;
        }
    }
}
