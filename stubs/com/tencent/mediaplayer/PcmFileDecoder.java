package com.tencent.mediaplayer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Part of the stand-in for the media player SDK (outside code, not served): decodes the first
 * audio track of a file to 16-bit PCM with the platform's MediaExtractor and MediaCodec.
 */
public class PcmFileDecoder {
    private static final long TIMEOUT_US = 10000;

    private MediaExtractor extractor;
    private MediaCodec codec;
    private MediaFormat format;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private byte[] pending = new byte[0];
    private int pendingOffset;
    private boolean inputDone;
    private boolean outputDone;
    private long positionUs;

    /** Returns 0 when the file has an audio track that can be decoded, a negative code otherwise. */
    public int open(String path) {
        release();
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(f, null, null, 0);
                    codec.start();
                    return 0;
                }
            }
            release();
            return -2;
        } catch (Exception e) {
            release();
            return -1;
        }
    }

    public AudioInformation getInformation() {
        if (format == null) {
            return null;
        }
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        return new AudioInformation(format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), (int) (durationUs / 1000));
    }

    /** Fills dst with up to size bytes of PCM; returns the byte count, or -1 at the end. */
    public int read(byte[] dst, int size) {
        if (codec == null) {
            return -1;
        }
        int filled = 0;
        size = Math.min(size, dst.length);
        while (filled < size) {
            if (pendingOffset < pending.length) {
                int n = Math.min(size - filled, pending.length - pendingOffset);
                System.arraycopy(pending, pendingOffset, dst, filled, n);
                pendingOffset += n;
                filled += n;
                continue;
            }
            if (outputDone || !decodeMore()) {
                break;
            }
        }
        return filled == 0 && outputDone ? -1 : filled;
    }

    private boolean decodeMore() {
        if (!inputDone) {
            int in = codec.dequeueInputBuffer(TIMEOUT_US);
            if (in >= 0) {
                ByteBuffer buffer = codec.getInputBuffers()[in];
                int n = extractor.readSampleData(buffer, 0);
                if (n < 0) {
                    codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    codec.queueInputBuffer(in, 0, n, extractor.getSampleTime(), 0);
                    extractor.advance();
                }
            }
        }
        int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        if (out >= 0) {
            ByteBuffer buffer = codec.getOutputBuffers()[out];
            pending = new byte[info.size];
            buffer.position(info.offset);
            buffer.get(pending, 0, info.size);
            pendingOffset = 0;
            positionUs = info.presentationTimeUs;
            codec.releaseOutputBuffer(out, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                outputDone = true;
            }
            return true;
        }
        return !inputDone || out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                || out == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED;
    }

    public int seekTo(int ms) {
        if (extractor == null) {
            return -1;
        }
        extractor.seekTo(ms * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        codec.flush();
        pending = new byte[0];
        pendingOffset = 0;
        inputDone = false;
        outputDone = false;
        positionUs = ms * 1000L;
        return 0;
    }

    public int getCurrentTime() {
        return (int) (positionUs / 1000);
    }

    public void release() {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception ignored) {
        }
        if (extractor != null) {
            extractor.release();
        }
        codec = null;
        extractor = null;
        format = null;
        pending = new byte[0];
        pendingOffset = 0;
        inputDone = false;
        outputDone = false;
        positionUs = 0;
    }
}
