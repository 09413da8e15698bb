/*
 * Records audio by copying the byte array, ByteBuffer and size found in each input buffer into a
 * new AudioFrame. The frame goes to the shared MovieRecorderManager instance only when it holds
 * bytes or a buffer. outputBuffer is not touched, and 0 is returned in every case.
 */
package com.tencent.pe.impl.rtmp;

import com.tencent.data.AudioFrame;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.impl.common.MovieRecorderManager;

import java.nio.ByteBuffer;

public class RtmpAudioRecordElement extends MediaElement {
    public static final String LOG_TAG = "MediaPESdk|RtmpAudioRecordElement";

    public MovieRecorderManager recorder = null;

    public RtmpAudioRecordElement() {
        super();
        recorder = MovieRecorderManager.getInstance();
    }

    @Override
    public int doProcess(MediaBuffer inputBuffer, MediaBuffer outputBuffer) {
        AudioFrame audioFrame = new AudioFrame();

        Object data = null;
        Object buffer = null;
        Object ret = null;

        ret = inputBuffer.getDescriptionValue("AUDIO_DATA_BYTES");
        data = ret;
        if(ret != null) {
            audioFrame.data = (byte[])ret;
        }

        ret = inputBuffer.getDescriptionValue("AUDIO_DATA_BUFFER");
        buffer = ret;
        if (ret != null){
            audioFrame.buffer = (ByteBuffer)ret;
        }

        ret = inputBuffer.getDescriptionValue("AUDIO_DATA_SIZE");
        if (ret != null){
            // The cast unboxes the value, so AUDIO_DATA_SIZE must be stored as an Integer. A size
            // alone, with no bytes or buffer, is dropped.
            audioFrame.length = (int)ret;
        }

        // Only frames that carry audio data are passed to the recorder
        if (buffer != null || data != null) {
            recorder.pushAudioFrame(audioFrame);
        }

        return 0;
    }
}
