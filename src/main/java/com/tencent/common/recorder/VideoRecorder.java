/*
 * Encodes raw video frames to H.264 with MediaCodec and hands the output to a muxer held by weak
 * reference. configure sets the size and conversion buffers. startRecord then spawns a thread
 * whose runnable creates and starts the codec, clears stopped and loops draining encoded output
 * into the muxer, starting the muxer's video track when the codec reports its output format.
 * Frames reach the codec from the caller's thread through onDataArrived, which converts NV21, I420
 * or RGBA input to I420 and then to the codec's color format. Both threads lock on the recorder,
 * and when the loop ends the codec is released and the muxer stopped.
 */
package com.tencent.common.recorder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.tencent.av.mediacodec.AVCEncoder;
import com.tencent.base.LogUtils;
import com.tencent.data.ImageData;
import com.tencent.interfaces.IAVFrame;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(value = 18)
public class VideoRecorder {
    public final static String TAG = "MediaSdk|VideoRecorder";
    public final static int DEFAULT_FRAME_RATE = 25;
    public final static int DEFAULT_I_FRAME_INTERVAL = 2;
    /**
     * Passed to dequeueOutputBuffer, which reads it in microseconds, so each drain call waits at
     * most 1 ms.
     */
    public final static int TIMEOUT_MS = 1000;
    public WeakReference<MediaMuxerDeleget> muxerRef;
    /**
     * Static, so every recorder shares the color format last picked by configureCodec; it is -1
     * until one is picked.
     */
    public static int colorFormat = -1;
    public int frameRate = DEFAULT_FRAME_RATE;
    public int iFrameInterval = DEFAULT_I_FRAME_INTERVAL;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec encoder;

    public byte[] encodeBuffer = null;
    public byte[] i420Buffer = null;
    public byte[] rgbaBuffer = null;
    /**
     * Origin for presentation timestamps in native clock units; set when the codec starts.
     */
    public long startPts;
    public VideoRecorderThreadRunable encodeRunnable;
    /**
     * Wall-clock time of the last accepted frame, -1 until the first frame; drives the 40 ms
     * pacing in onDataArrived.
     */
    public long lastFrameTimeMs = -1;
    public int width;
    public int height;
    public int bitrate;
    /**
     * Starts true so frames are rejected until run has started the codec; quit sets it true again
     * to end the loop.
     */
    public AtomicBoolean stopped = new AtomicBoolean(true);

    public VideoRecorder(MediaMuxerDeleget muxerDeleget) {
        try {
            muxerRef = new WeakReference<MediaMuxerDeleget>(muxerDeleget);
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, e.getMessage());
        }
    }

    private void configureCodec() throws IOException {
        // Any previous codec is released first, which is how onDataArrived swaps in a codec for a
        // new frame size.
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        encoder = MediaCodec.createEncoderByType("video/avc");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        MediaCodecInfo codecInfo = findEncoder("video/avc");
        if (codecInfo != null) {
            // If no AVC encoder is listed, colorFormat keeps whatever value it had, starting at
            // -1.
            colorFormat = selectColorFormat(codecInfo, "video/avc");
        }
        // Bitrate is taken in units of 1024 bits per second: 800 becomes 819200.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);

        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        LogUtils.getInstance().info(TAG, "configure Video Codec, width : " + width + ", Height : " + height + ", colorformat :" + colorFormat);

        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        LogUtils.getInstance().info(TAG, "configure Video Codec success!!");
    }

    /**
     * Runs under the recorder lock so it cannot tear the codec down while onDataArrived is feeding
     * it. stop is attempted separately because it throws if the codec never started, and release
     * must still run. muxerRef is cleared after stopping the muxer, so the muxer is stopped only
     * once.
     */
    private void release() {
        LogUtils.getInstance().info(TAG, "release Screen recorder");
        synchronized (this) {
            try {
                if (encoder != null) {
                    try {
                        encoder.stop();
                        LogUtils.getInstance().info(TAG, "stop VideoCodec");
                    } catch (Exception e) {
                        LogUtils.getInstance().verbose(TAG, "stop VideoCodec error:" + e.toString());
                    }
                    encoder.release();
                    LogUtils.getInstance().info(TAG, "release VideoCodec");
                    encoder = null;
                }
                if (muxerRef != null) {
                    muxerRef.get().stopMuxer();
                    LogUtils.getInstance().info(TAG, "stop VideoMuxer");
                    muxerRef = null;
                }
            } catch (Exception e) {
                LogUtils.getInstance().verbose(TAG, "release error:" + e.toString());
            }

        }
    }

    private void startMuxer() {
        // Called once the codec reports its output format, which carries the stream's
        // configuration data; the track must be added before the muxer starts.
        MediaFormat newFormat = encoder.getOutputFormat();
        muxerRef.get().addVideoTrack(newFormat);
        muxerRef.get().startMuxer();
    }

    /**
     * Only flags the loop to stop; the thread finishes its current drain, then releases the codec
     * and muxer itself.
     */
    public void stopEncodeThread() {
        if (encodeRunnable != null) {
            encodeRunnable.quit();
            encodeRunnable = null;
        }
    }

    public void configure(int bitrate, int width, int height, int frameRate, int gop){
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.iFrameInterval = gop;

        // YUV 4:2:0 takes 1.5 bytes per pixel and RGBA takes 4: at 640x480 that is 460800 and
        // 1228800 bytes. width and height must be set here before startRecord, because
        // configureCodec reads them.
        encodeBuffer = new byte[width * height * 3 / 2];
        i420Buffer = new byte[width * height * 3 / 2];
        rgbaBuffer = new byte[width * height * 4];
    }

    // 交换 I420 的 U、V 平面
    public int i420ToNv21(byte[] nv21, byte[] i420, int w, int h) {
        if (i420 == null) {
            return -1;
        }
        // For a 4x2 frame wh is 8, wh4 is 2 and w2h2 is 10. Y goes to 0..7, the I420 V plane at
        // 10..11 goes to 8..9, and the I420 U plane at 8..9 goes to 10..11, so the output stays
        // planar.
        int wh = w * h;
        int wh4 = wh / 4;
        int w2h2 = wh + wh4;

        System.arraycopy(i420, 0, nv21, 0, wh);
        System.arraycopy(i420, w2h2, nv21, wh, wh4);
        System.arraycopy(i420, wh, nv21, w2h2, wh4);
        return 0;
    }

    public class VideoRecorderThreadRunable implements Runnable {

        /**
         * Created only by startRecord.
         */
        private VideoRecorderThreadRunable() {}

        /**
         * Drains one output index per pass until stopped is set. Output that arrives before the
         * muxer has started is released without being written, so those encoded frames are lost.
         */
        private void encodeLoop() {
            while (!stopped.get()) {
                int outBuffIndex;
                // onDataArrived replaces the codec under this lock when the frame size changes, so
                // each index is used on the codec that gave it.
                synchronized (VideoRecorder.this) {
                    outBuffIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_MS);
                    if (outBuffIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        LogUtils.getInstance().warn(TAG, "Video output format is changed!");
                        startMuxer();
                    } else if (outBuffIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // for API 18 and 19
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                            LogUtils.getInstance().debug(TAG, "output buffers have changed.");
                        }
                    } else if (outBuffIndex >= 0) {
                        if (muxerRef.get().isStarted()) {
                            encodeToVideoTrack(outBuffIndex);
                        } else {
                            encoder.releaseOutputBuffer(outBuffIndex, false);
                        }
                    }
                }
                // Sleeps outside the lock so onDataArrived can feed the codec while no output is
                // ready.
                if (outBuffIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // 忽略中断，继续循环
                    }
                }
            }
        }

        public void quit() {
            // The flag is shared, so this also makes onDataArrived reject frames.
            stopped.set(true);
        }

        @Override
        public void run() {
            try {
                try {
                    // The codec must exist and be started before stopped is cleared, because
                    // onDataArrived uses encoder as soon as stopped is false.
                    configureCodec();
                    encoder.start();
                    startPts = AVCEncoder.native_getpts();
                } catch (IOException e) {
                    LogUtils.getInstance().info(TAG, "Start Video Codec error :" + e.toString());
                    // Wrapped so the outer handler logs it and the finally block still releases.
                    throw new RuntimeException(e);
                }
                stopped.set(false);

                encodeLoop();
            } catch (Exception e) {
                LogUtils.getInstance().info(TAG, "run error" + e.toString());
            } finally {
                release();
                // Cleared only if no newer runnable has replaced this one, so a restart is not
                // wiped out.
                if (encodeRunnable == this) {
                    encodeRunnable = null;
                }
            }
        }
    }

    /**
     * Does nothing if a runnable is already active; otherwise starts a new thread.
     */
    public void startRecord() {
        if (null != encodeRunnable) {
            return;
        }
        encodeRunnable = new VideoRecorderThreadRunable();

        new Thread(encodeRunnable).start();
    }

    private void encodeToVideoTrack(int index) {
        LogUtils.getInstance().info(TAG, "encodeToVideoTrack, index :" + index);
        ByteBuffer encodedData = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            encodedData = encoder.getOutputBuffers()[index];
        } else {
            encodedData = encoder.getOutputBuffer(index);
        }

        // Codec configuration buffers are not written as samples; the output format passed to
        // addVideoTrack in startMuxer carries that data.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            bufferInfo.size = 0;
        }

        if (bufferInfo.size == 0) {
            encodedData = null;
            LogUtils.getInstance().info(TAG, "Video codec Buffer size is 0");
        }
        if (encodedData != null) {
            LogUtils.getInstance().info(TAG, "writeVideoDataToMuxer");
            // Narrows the buffer to the bytes the codec reported, e.g. offset 0 and size 5120 give
            // limit 5120.
            encodedData.position(bufferInfo.offset);
            encodedData.limit(bufferInfo.offset + bufferInfo.size);
            muxerRef.get().writeVideoSample(encodedData, bufferInfo);
        }
        // Every index is handed back, written or not, so the codec can reuse it.
        encoder.releaseOutputBuffer(index, false);
    }

    // 选择编码器支持的第一个可用颜色格式
    private int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if (isSupportedColorFormat(colorFormat)) {
                return colorFormat;
            }
        }
        LogUtils.getInstance().info(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        // 0 is then set as the codec's color format, and it matches no case in
        // convertToColorFormat.
        return 0;
    }

    public static boolean isSupportedColorFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:       // 19
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar: // 20
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:   // 21
            case 2130706688:   //OMX_TI_COLOR_FormatYUV420PackedSemiPlanar = 2130706688
                return true;
            default:
                return false;
        }
    }

    /**
     * Scans codecs in MediaCodecList order and returns the first encoder whose types include
     * mimeType, ignoring case; returns null if there is none.
     */
    public static MediaCodecInfo findEncoder(String mimeType) {
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }

            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }

        return null;
    }

    public int convertToColorFormat(byte[] dst, byte[] src, int width, int height) {
        // Planar formats take the I420 bytes unchanged, while semi-planar ones get the chroma
        // interleaved by native_i420tonv12. Any other value, including 0 and -1, returns -1 and
        // writes nothing to dst.
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar://yuv420 planar
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                System.arraycopy(src, 0, dst, 0, width * height * 3 / 2);
                return 0;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case 2130706688:   //OMX_TI_COLOR_FormatYUV420PackedSemiPlanar = 2130706688
                return AVCEncoder.native_i420tonv12(dst, src, width, height);
            default:
                return -1;
        }
    }

    public boolean onDataArrived(final IAVFrame avFrame) {
        if (avFrame == null) {
            return false;
        }

        // Takes the recorder lock first, then the frame, so the frame cannot change mid-conversion
        // and the codec is not swapped or released while this runs.
        synchronized (this) {
            synchronized (avFrame) {
                ImageData imageData = null;
                if (avFrame instanceof ImageData) {
                    imageData = (ImageData) avFrame;
                }

                try {
                    boolean dataProc = false;
                    if (stopped.get()) {
                        LogUtils.getInstance().info(TAG, "Video recorder is not start!!");
                        return false;
                    }

                    if (imageData == null || imageData.data == null) {
                        LogUtils.getInstance().info(TAG, "Video recorder imagedata is empty!!");
                        return false;
                    }

                    // A size change reconfigures the buffers and codec and drops the triggering
                    // frame; frames of the new size are encoded from the next call.
                    if (imageData.width != width || imageData.height != height) {
                        LogUtils.getInstance().info(TAG, "Video recorder image data info:" + imageData.width + " X" + imageData.height + " format=" + imageData.format);
                        configure(bitrate, imageData.width, imageData.height, frameRate, iFrameInterval);
                        LogUtils.getInstance().info(TAG, "Video recorder need re-configure MediaCodec");
                        configureCodec();
                        encoder.start();
                        return false;
                    }

                    //控帧
                    long thisFrameTimeMs = System.currentTimeMillis();
                    // Requires at least 40 ms between accepted frames, so no more than 25 pass per
                    // second. With the last frame at 1000 ms, one at 1030 is dropped, and one at
                    // 1045 is taken and becomes the new reference.
                    if (lastFrameTimeMs == -1) {
                        lastFrameTimeMs = thisFrameTimeMs;
                    } else if (thisFrameTimeMs - lastFrameTimeMs < 40) {
                        return false;
                    }
                    lastFrameTimeMs = thisFrameTimeMs;

                    // 1 为 NV21，3 为 I420，2 和 4 为 RGBA
                    if (imageData.format == 1) {
                        AVCEncoder.native_nv21toi420rotate(i420Buffer, imageData.data, width, height, 0, 0);
                        dataProc = true;
                    } else if (imageData.format == 3) {
                        dataProc = true;
                        System.arraycopy(imageData.data, 0, i420Buffer, 0, imageData.data.length);
                    } else if (imageData.format == 2 || imageData.format == 4) {
                        // RGBA rows are width*4 bytes apart.
                        AVCEncoder.native_rgbatoi420(i420Buffer, imageData.data, width * 4, width, height);
                        dataProc = true;
                    }

                    // Unknown formats leave dataProc false, and the method returns false without
                    // touching the codec.
                    if (dataProc) {
                        convertToColorFormat(encodeBuffer, i420Buffer, width, height);

                        // Waits at most 100 microseconds for an input slot; if none is free the
                        // frame is dropped but true is still returned.
                        int inputBufferIndex = encoder.dequeueInputBuffer(100);
                        if (inputBufferIndex >= 0) {
                            ByteBuffer inputBuffer = null;
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                                inputBuffer = encoder.getInputBuffers()[inputBufferIndex];
                            } else {
                                inputBuffer = encoder.getInputBuffer(inputBufferIndex);
                            }
                            inputBuffer.clear();
                            inputBuffer.put(encodeBuffer);
                            if (startPts == -1) {
                                startPts = AVCEncoder.native_getpts();
                            }
                            LogUtils.getInstance().info(TAG, "codec queueInputBuffer, buffer length:" + encodeBuffer.length);
                            // The full encodeBuffer is submitted; its timestamp is 1000 times the
                            // native clock difference, read as microseconds.
                            encoder.queueInputBuffer(inputBufferIndex, 0, encodeBuffer.length,
                                    1000 * (AVCEncoder.native_getpts() - startPts), 0);
                            return true;
                        } else {
                            LogUtils.getInstance().info(TAG, "Video recorder onDataArrived no inputBufferIndex");
                            return true;
                        }
                    } else {
                        LogUtils.getInstance().info(TAG, "Video recorder onDataArrived no canInputBuffer");
                    }
                } catch (Exception e) {
                    LogUtils.getInstance().info(TAG, e.getMessage());
                    // Failures during conversion or queueing also report true, so only the
                    // rejection paths above return false.
                    return true;
                }
            }
            return false;
        }
    }
}
