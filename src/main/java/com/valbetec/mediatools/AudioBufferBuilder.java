/*
 * Builds PCM buffers by putting a new 4096-byte array under MEDIA_DATA; it fails only when the map
 * is null.
 */
package com.valbetec.mediatools;

import java.util.Map;

public class AudioBufferBuilder extends MediaBufferBuilder {
    public final int bufferSize = 1024 * 4;

    @Override
    public boolean build(Map<String, Object> data) {
        if (data != null) {
            data.put(MediaBuffer.AVMediaSetting.MEDIA_DATA, new byte[bufferSize]);
            return true;
        }
        return false;
    }

}
