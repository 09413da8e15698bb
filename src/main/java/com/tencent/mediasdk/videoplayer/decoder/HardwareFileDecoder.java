package com.tencent.mediasdk.videoplayer.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.base.LogUtils;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoFileDecodeListener;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoFileDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 用 MediaExtractor 读出文件的第一条视频轨，MediaCodec 解码到给定的 Surface，按时间戳的节奏送帧。
 * 解码在 startDecode 启动的线程中进行；播完后循环或回调 onVideoDecodeEnd。
 */
public class HardwareFileDecoder implements IVideoFileDecoder {

    public static final String LOG_TAG = "MediaPESdk|FileDecoder";
    public static final long TIMEOUT_US = 10000;

    public volatile boolean loop;
    public volatile boolean stopped = false;
    public IVideoFileDecodeListener listener;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaFormat format;
    public Thread thread;

    public HardwareFileDecoder(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setDecodeListener(IVideoFileDecodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public int createDecoder(String filepath, Surface surface) {
        release();
        if (filepath == null || !new File(filepath).exists()) {
            return fail(-101);
        }
        String mime = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(filepath);
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().error(LOG_TAG, "open " + filepath + " failed " + e);
        }
        if (format == null) {
            release();
            return fail(-1);
        }
        try {
            codec = createCodec(mime);
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (Exception e) {
            LogUtils.getInstance().error(LOG_TAG, "create decoder for " + mime + " failed " + e);
            release();
            if (listener != null) {
                listener.onVideoDecoderCreated(false);
            }
            return fail(-5);
        }
        if (listener != null) {
            listener.onVideoDecoderCreated(true);
        }
        return 1;
    }

    protected MediaCodec createCodec(String mime) throws IOException {
        return MediaCodec.createDecoderByType(mime);
    }

    /** 处理一个输出帧，并把缓冲还给解码器 */
    protected void handleOutput(int index, MediaCodec.BufferInfo info) {
        codec.releaseOutputBuffer(index, true);
    }

    protected void onOutputFormat(MediaFormat outputFormat) {
    }

    @Override
    public void startDecode() {
        if (codec == null) {
            return;
        }
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                decode();
            }
        }, "VideoFileDecoder");
        thread.start();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    public void decode() {
        if (listener != null) {
            listener.onVideoDecodeStart();
            listener.onVideoFormat(format);
            listener.onVideoSize(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        long startNs = -1;
        long firstPtsUs = 0;
        try {
            while (!stopped) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, Math.max(extractor.getSampleTime(), 0), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormat(codec.getOutputFormat());
                } else if (out >= 0) {
                    if (info.size > 0) {
                        // 按时间戳送帧，循环播放时从头计时
                        if (startNs < 0 || info.presentationTimeUs < firstPtsUs) {
                            startNs = System.nanoTime();
                            firstPtsUs = info.presentationTimeUs;
                        }
                        long waitMs = (info.presentationTimeUs - firstPtsUs) / 1000 - (System.nanoTime() - startNs) / 1000000;
                        if (waitMs > 0) {
                            Thread.sleep(waitMs);
                        }
                        handleOutput(out, info);
                    } else {
                        codec.releaseOutputBuffer(out, false);
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!loop) {
                            break;
                        }
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        codec.flush();
                        inputDone = false;
                        startNs = -1;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().error(LOG_TAG, "decode failed " + e);
            release();
            fail(-5);
            return;
        }
        release();
        if (listener != null) {
            listener.onVideoDecodeEnd();
        }
    }

    private int fail(int code) {
        if (listener != null) {
            listener.onVideoDecodeError(code);
        }
        return code;
    }

    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                // not started
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        format = null;
    }
}
