/*
 * Captures the screen through a MediaProjection, converts each frame to YUV and encodes it with an
 * AVC MediaCodec whose output goes to a muxer delegate held by weak reference. configure() must
 * run first, because it fixes the source and encode sizes and allocates the conversion buffers
 * that the frame path uses. startRecord() runs the inner runnable on a new thread. That thread
 * starts the encoder, registers an ImageReader callback on the main looper, mirrors the screen
 * into the reader through a virtual display, and then drains encoder output until stop() raises
 * the shared flag. Frames are fed to the encoder on the main thread while output is drained on the
 * worker thread, and both share the encoder and the stop flag.
 */
package com.tencent.common.recorder;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.av.mediacodec.AVCEncoder;
import com.tencent.base.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorder {

    public static final String TAG = "MediaSdk|ScreenRecorder";
    public static final int DEFAULT_I_FRAME_INTERVAL = 2;
    public static final int DEFAULT_FRAME_RATE = 25;
    /**
     * Timeout for dequeueOutputBuffer in microseconds, so each poll of the drain loop waits at
     * most 1 ms.
     */
    public static final int DEQUEUE_TIMEOUT_US = 1000;
    public int frameRate = DEFAULT_FRAME_RATE;
    public int iFrameInterval = DEFAULT_I_FRAME_INTERVAL;

    /**
     * Encode sizes are set by configure() and are multiples of 16; the source sizes are the scaled
     * capture sizes used for the reader and the virtual display.
     */
    public int encodeWidth;
    public int encodeHeight;
    public int sourceWidth;
    public int sourceHeight;
    public int sourceRows;
    public int bitRateKbps;
    public int densityDpi;

    public MediaProjection mediaProjection;
    public ImageReader imageReader;
    public MediaCodec encoder;
    public WeakReference<MediaMuxerDeleget> muxerRef;
    public ScreenRecorderThreadRunable recorderThread;
    public VirtualDisplay virtualDisplay;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Wall-clock time of the last accepted frame, or -1 before any frame, used to throttle input
     * in the image callback.
     */
    public long lastFrameTimeMs = -1;
    /**
     * nv12Buffer and i420Buffer are sized once by configure() to width*height*3/2; rgbaBuffer and
     * rawPlaneBuffer grow lazily in the callback and are never shrunk.
     */
    public byte[] nv12Buffer;
    public byte[] i420Buffer;
    public byte[] rgbaBuffer;
    public byte[] rawPlaneBuffer;
    /**
     * Static, so the format chosen by one recorder's configureCodec is seen by every instance; it
     * stays -1 until a codec is configured, and convertFrame switches on it.
     */
    public static int colorFormat = -1;
    /**
     * Static and computed only while it is not positive, so the ratio from the first configure()
     * call is reused by later calls and other instances.
     */
    public static double scaleRatio = -1.0;
    public IScreenRecorderListener listener = null;

    public ScreenRecorder(Object projection, MediaMuxerDeleget mediaMuxerDeleget) {
        try {
            // Any other object leaves mediaProjection null, and run() then fails at
            // createVirtualDisplay, which its outer catch logs before releasing resources.
            if (projection instanceof MediaProjection) {
                mediaProjection = (MediaProjection) projection;
            }
            muxerRef = new WeakReference<>(mediaMuxerDeleget);
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, e.getMessage());
        }

    }

    public class ScreenRecorderThreadRunable implements Runnable {
        /**
         * Written by stop() from another thread and read by both the drain loop and the image
         * callback, hence the atomic.
         */
        public AtomicBoolean stopRequested = new AtomicBoolean(false);
        /**
         * Native timestamp taken when the encoder starts; each queued frame gets (now - base) *
         * 1000 as its presentation time.
         */
        public long pussUs;

        private ScreenRecorderThreadRunable() {
        }

        @Override
        public void run() {
            boolean done =false;
            try {
                // Clears the flag at the start of a run.
                stopRequested.set(done);
                try {
                    // The encoder is configured and started before the reader and display exist,
                    // so the first frame already finds a running codec.
                    configureCodec();
                    encoder.start();
                    pussUs = AVCEncoder.native_getpts();
                } catch (IOException e) {
                    LogUtils.getInstance().verbose(TAG, "Start Video Codec error :" + e.toString());
                    // Rethrown so the outer catch logs it and the finally block releases whatever
                    // was created.
                    throw new RuntimeException(e);
                }

                // Holds up to five RGBA images; acquireLatestImage below discards older ones, so a
                // slow callback drops frames instead of queueing them.
                imageReader = ImageReader.newInstance(sourceWidth, sourceHeight, PixelFormat.RGBA_8888, 5);
                imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        // Locks the listener object itself, not the recorder.
                        synchronized (this) {
                            Image img = null;
                            try {
                                LogUtils.getInstance().i(TAG, "OnImageAvailableListener Callback");
                                img = reader.acquireLatestImage();
                                if (img == null) {
                                    LogUtils.getInstance().verbose(TAG, "ImageReader read image is empty!!");
                                } else {
                                    // A frame is only logged and skipped when both dimensions
                                    // differ from the source size; a mismatch in just one
                                    // dimension falls through to encoding.
                                    if (img.getHeight() != sourceHeight && sourceWidth != img.getWidth()) {
                                        LogUtils.getInstance().i(TAG, "ImageReader read image info:" + img.getWidth() + " X" + img.getHeight()
                                                + " pts=" + img.getTimestamp() + " format=" + img.getFormat());
                                    } else if (stopRequested.get()) {
                                        LogUtils.getInstance().verbose(TAG, "Screen recorder is not start!!");
                                    } else {
                                        LogUtils.getInstance().i(TAG, "start to crop picture!!");
                                        long now = System.currentTimeMillis();
                                        // Frames less than 40 ms after the last accepted one are
                                        // dropped. At a 60 Hz display (about 16.7 ms apart),
                                        // frames at 0 and 50 ms are kept and those at 16.7 and 33
                                        // ms are not. The early return still closes the image in
                                        // finally.
                                        if (lastFrameTimeMs == -1) {
                                            lastFrameTimeMs = now;
                                        } else if (now - lastFrameTimeMs < 40) {
                                            return;
                                        }
                                        lastFrameTimeMs = now;
                                        final Image.Plane[] planes = img.getPlanes();
                                        int rowStride = planes[0].getRowStride();
                                        ByteBuffer cropBuffer = planes[0].getBuffer();
                                        cropBuffer.rewind();
                                        // The first sourceRows rows, each rowStride bytes wide,
                                        // are read off the top of the plane. For example, a
                                        // 4352-byte stride and 100 rows give 435200 bytes.
                                        int planesLen = rowStride * sourceRows;
                                        if (rawPlaneBuffer == null || rawPlaneBuffer.length < planesLen) {
                                            rawPlaneBuffer = new byte[planesLen];
                                        }
                                        int bufferRemaining = cropBuffer.remaining();
                                        if (rgbaBuffer == null || rgbaBuffer.length < bufferRemaining) {
                                            rgbaBuffer = new byte[bufferRemaining];
                                        }
                                        // These top rows go to rawPlaneBuffer and are not used
                                        // further. Reading them advances the buffer, so rgbaBuffer
                                        // begins at row sourceRows.
                                        cropBuffer.get(rawPlaneBuffer, 0, rowStride * sourceRows);
                                        cropBuffer.get(rgbaBuffer, 0, cropBuffer.remaining());
                                        // Converts the RGBA rows, using the reader's stride, into
                                        // I420 at the encode size; i420Buffer must already have
                                        // been allocated by configure().
                                        AVCEncoder.native_rgbatoi420(i420Buffer, rgbaBuffer, rowStride, encodeWidth, encodeHeight);
                                        // Rearranges the I420 data into the layout of the selected
                                        // codec colour format; the return code is not checked.
                                        convertFrame(nv12Buffer, i420Buffer, encodeWidth, encodeHeight);
                                        // Waits up to 100 µs for an input buffer; if none is free,
                                        // the converted frame is simply not queued.
                                        int inputBufferIndex = encoder.dequeueInputBuffer(100);
                                        if (inputBufferIndex >= 0) {
                                            ByteBuffer inputBuffer = encoder.getInputBuffer(inputBufferIndex);
                                            inputBuffer.clear();
                                            inputBuffer.put(nv12Buffer);
                                            if (pussUs == -1) {
                                                pussUs = AVCEncoder.native_getpts();
                                            }
                                            LogUtils.getInstance().i(TAG, "codec queueInputBuffer, buffer length:" + nv12Buffer.length);
                                            encoder.queueInputBuffer(inputBufferIndex, 0, nv12Buffer.length, (AVCEncoder.native_getpts()  - pussUs) * 1000, 0);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.getInstance().verbose(TAG, e.getMessage());
                            } finally {
                                if (img != null) {
                                    img.close();
                                }
                            }
                        }
                    }
                }, new Handler((Looper.getMainLooper())));
                //设置虚拟显示
                LogUtils.getInstance().i(TAG, "begin createVirtualDisplay");
                // Auto-mirroring the screen into the reader's surface at the scaled size is what
                // makes images start arriving in the callback above.
                virtualDisplay = mediaProjection.createVirtualDisplay(TAG + "-display",
                        sourceWidth, sourceHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(), null, null);
                LogUtils.getInstance().i(TAG, "created virtual display: " + virtualDisplay.toString());
                // Blocks this thread until stop() is requested; the finally block then releases
                // everything.
                drainEncoderOutput();
            } catch (Exception e) {
                LogUtils.getInstance().verbose(TAG, "run error" + e.toString());
            } finally {
                releaseResources();
            }
        }

        /**
         * Polls the encoder until stopped. A format change registers the track and starts the
         * muxer. An empty poll sleeps 10 ms. A data buffer is written only when there is no muxer
         * or the muxer has started; otherwise it is returned to the codec unwritten. Other
         * negative status codes are ignored.
         */
        private void drainEncoderOutput() {
            while (!stopRequested.get()) {
                int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
                if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    LogUtils.getInstance().w(TAG, "Video output format is changed!");
                    handleOutputFormatChanged();
                } else if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                } else if (encoderStatus >= 0) {
                    // Buffers produced before the muxer has started are discarded, because samples
                    // cannot be written before the track is added.
                    if (muxerRef == null || muxerRef.get() == null || muxerRef.get().isStarted())
                        encodeVideoTrack(encoderStatus);
                    else
                        encoder.releaseOutputBuffer(encoderStatus, false);
                }
            }
        }

        /**
         * Only raises the flag: the drain loop notices it within one dequeue timeout plus a
         * possible 10 ms sleep, and releasing happens on the recorder thread.
         */
        public void stop() {
            stopRequested.set(true);
        }

    }

    /**
     * Colour format comes from the first AVC encoder in MediaCodecList; if none is listed, the
     * previous static value is kept. Bitrate is kbps times 1024, so 1000 gives 1024000 bps.
     * configure() must have set the sizes and rates first.
     */
    private void configureCodec() throws IOException {
        encoder =  MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        String mime = MediaFormat.MIMETYPE_VIDEO_AVC;
        MediaFormat format = MediaFormat.createVideoFormat(mime, encodeWidth, encodeHeight);
        MediaCodecInfo mediaCodecInfo = selectEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        if (mediaCodecInfo != null) {
            colorFormat = selectColorFormat(mediaCodecInfo, MediaFormat.MIMETYPE_VIDEO_AVC);
        }
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRateKbps * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        LogUtils.getInstance().i(TAG, "configure Video Codec, width : " + encodeWidth + ", Height : " + encodeHeight + ", colorformat :" + colorFormat);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        LogUtils.getInstance().i(TAG, "configure Video Codec success!!");
    }

    /**
     * The new output format becomes the video track, and the muxer is started right away so that
     * the drain loop's isStarted check lets later buffers through.
     */
    private void handleOutputFormatChanged() {
        MediaFormat newFormat = encoder.getOutputFormat();
        if (muxerRef != null && muxerRef.get() != null) {
            muxerRef.get().addVideoTrack(newFormat);
            muxerRef.get().startMuxer();
        }
    }


    private void encodeVideoTrack(int outputBufferIndex) {
        LogUtils.getInstance().i(TAG, "encodeToVideoTrack, index :" + outputBufferIndex);
        ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferIndex);
        // Codec-config buffers get size 0 so that they are not written as samples.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            bufferInfo.size = 0;
        }

        if (bufferInfo.size == 0) {
            outputBuffer =null;
            LogUtils.getInstance().i(TAG, "Video codec Buffer size is 0");
        }

        MediaMuxerDeleget muxer = muxerRef != null ? muxerRef.get() : null;
        if (outputBuffer != null && muxer != null) {
            LogUtils.getInstance().i(TAG, "writeVideoDataToMuxer");
            // Restricts the buffer to the valid bytes that bufferInfo describes before handing it
            // to the muxer.
            outputBuffer.position(bufferInfo.offset);
            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeVideoSample(outputBuffer, bufferInfo);
        }
        // The index is handed back to the codec whether or not anything was written, so output
        // buffers are not exhausted.
        encoder.releaseOutputBuffer(outputBufferIndex, false);
    }

    /**
     * Tears down in capture order: the display first so that no new frames arrive, then the
     * reader, then the encoder, then the muxer. A failing encoder.stop() is caught so that
     * release() still runs, and each field is nulled after release.
     */
    private void releaseResources() {
        LogUtils.getInstance().i(TAG, "release Screen recorder");
        synchronized (this) {
            try {
                if (virtualDisplay != null) {
                    LogUtils.getInstance().i(TAG, "release VirtualDisplay");
                    virtualDisplay.release();
                    virtualDisplay = null;
                }
                if (imageReader != null) {
                    imageReader.close();
                    imageReader = null;
                }
                if (encoder != null) {
                    try {
                        encoder.stop();
                        LogUtils.getInstance().i(TAG, "stop VideoCodec");
                    } catch (Exception e) {
                        LogUtils.getInstance().i(TAG, "stop VideoCodec error:" + e.toString());
                    }
                    encoder.release();
                    LogUtils.getInstance().i(TAG, "release VideoCodec");
                    encoder = null;
                }
                if (muxerRef != null) {
                    muxerRef.get().stopMuxer();
                    LogUtils.getInstance().i(TAG, "stop VideoMuxer");
                    muxerRef = null;
                }
            } catch (Exception e) {
                LogUtils.getInstance().i(TAG, "release error:" + e.toString());
                LogUtils.getInstance().verbose(TAG, e.getMessage());
            }
        }
    }

    /**
     * Scales the source and encode sizes, rounding the encode size down to a multiple of 16, and
     * allocates the YUV buffers. For example, with height 2560 and encodeH 2560, max_h is 1280 and
     * the ratio is 0.5. Width 1080 then gives a source width of 540 but an encode width of 528,
     * and the buffers are 528*1280*3/2 = 1013760 bytes. The listener is told the encode size only
     * if it was set before this call.
     */
    public void configure(int width, int height, int rows, int encodeW, int encodeH, int bitrateKbps, int dpi, int fps, int iFI) {
        int max_h = 640;
        if (height >= 1280) {
            max_h = 1280;
        }
        if (scaleRatio <= 0) {
            if (encodeH > max_h) {
                scaleRatio = 1.0 * max_h / encodeH;
            } else {
                scaleRatio = 1.0;
            }
        }
        sourceWidth = (int) (width * scaleRatio);
        sourceHeight = (int) (height * scaleRatio);
        sourceRows = (int) (rows * scaleRatio);
        encodeWidth = (int) (encodeW * scaleRatio) / 16 * 16;
        encodeHeight = (int) (encodeH * scaleRatio) / 16 * 16;
        bitRateKbps = bitrateKbps;
        densityDpi = dpi;
        frameRate = fps;
        iFrameInterval = iFI;
        nv12Buffer = new byte[encodeWidth * encodeHeight * 3 / 2];
        i420Buffer = new byte[encodeWidth * encodeHeight * 3 / 2];
        if (listener != null) {
            listener.onVideoSizeChanged(encodeWidth , encodeHeight);
        }
    }

    public int  getWidth () {
        return encodeWidth;
    }

    public int getHeight() {
        return encodeHeight;
    }


    /**
     * Must follow configure(). It reuses the existing runnable if stop() was not called, and each
     * call starts a new thread.
     */
    public void startRecord() {
        if (recorderThread == null) {
            recorderThread = new ScreenRecorderThreadRunable();
        }
        new Thread(recorderThread).start();
    }

    /**
     * Dropping the reference makes the next startRecord create a fresh runnable.
     */
    public void stop() {
        if (recorderThread != null) {
            recorderThread.stop();
            recorderThread = null;
        }
    }

    public interface IScreenRecorderListener {
        void onVideoSizeChanged(int width, int height);
    }

    public void setListener(IScreenRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Planar formats take the I420 data unchanged. Semi-planar formats go through the native
     * converter. Any other value, including -1 and 0, returns -1 and leaves out untouched.
     */
    public int convertFrame(byte[] out, byte[] in, int avc_width, int avc_height) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                System.arraycopy(in, 0, out, 0, avc_width * avc_height * 3 / 2);
                return 0;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return AVCEncoder.native_i420tonv12(out, in, avc_width, avc_height);
            default:
                return -1;
        }
    }

    /**
     * selectColorFormat takes the first of a codec's formats that appears in this list.
     */
    public static boolean isSupportedColorFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return true;
            default:
                return false;
        }
    }


    // Copies the Y plane and swaps the order of the U and V planes.
    public int i420ToNv12(byte[] dstNv12, byte[] srcI420, int width, int height) {
        // Returns -1 for a null source; for a 4x4 frame, skipY is 16, skipX 4 and skipV 20, so
        // bytes 20..23 move to 16..19 and 16..19 move to 20..23.
        if (null == srcI420) {
            return -1;
        }
        final int skipY = width * height;
        final int skipX = skipY / 4;
        final int skipV = skipY + skipX;
        System.arraycopy(srcI420, 0, dstNv12, 0, skipY);
        System.arraycopy(srcI420, skipV, dstNv12, skipY, skipX);
        System.arraycopy(srcI420, skipY, dstNv12, skipV, skipX);
        return 0;
    }


    /**
     * Returns the first encoder, in MediaCodecList order, that lists the MIME type (compared
     * ignoring case), or null if none does.
     */
    public static MediaCodecInfo selectEncoder(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();

        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Walks the codec's colour formats in the order reported; if none is accepted, it logs and
     * returns 0, which convertFrame treats as unsupported.
     */
    private int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if (isSupportedColorFormat(colorFormat)) {
                return colorFormat;
            }
        }
        Log.e(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return 0;
    }
}
