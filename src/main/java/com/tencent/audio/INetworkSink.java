/*
 * Callback handed to native code by AudioEngine.setNetworkSink, receiving audio bytes and status
 * codes.
 */
package com.tencent.audio;

public interface INetworkSink {
    public abstract int onAudioData(byte[] data, int size, int flags, int index);
    public abstract int onStatus(int status);
}
