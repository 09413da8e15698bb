/*
 * Declares the sink for encoded media: the add methods take a MediaFormat and return an int, the
 * write methods take an encoded ByteBuffer with its MediaCodec.BufferInfo, and startMuxer,
 * stopMuxer and isStarted cover its lifecycle.
 */
package com.tencent.common.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * @hide
 */
public interface MediaMuxerDeleget {
    public int addVideoTrack(MediaFormat videoFormat);

    public void writeVideoSample(ByteBuffer videoByteBuffer,
                                 MediaCodec.BufferInfo bufferInfo);

    public int addAudioTrack(MediaFormat audioFormat);

    public void writeAudioSample(ByteBuffer audioByteBuffer,
                                 MediaCodec.BufferInfo bufferInfo);

    public void startMuxer();

    public void stopMuxer();

    public boolean isStarted();
}
