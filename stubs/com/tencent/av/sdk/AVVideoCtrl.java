package com.tencent.av.sdk;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native AV SDK's video control (a device, not rebuilt here): external capture
 * state and the preview callbacks. Frames filled in go to the local preview callback.
 */
public class AVVideoCtrl {

    public static class VideoFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int stride;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
        public int srcType;
        public String identifier = "";
        public long timeStamp;
    }

    public static class EnableExternalCaptureCompleteCallback {
        public void onComplete(boolean enable, int result) {
        }
    }

    public interface LocalVideoPreviewCallbackWithByteBuffer {
        void onFrameReceive(VideoFrameWithByteBuffer frame);
    }

    public interface RemoteVideoPreviewCallbackWithByteBuffer {
        void onFrameReceive(VideoFrameWithByteBuffer frame);
    }

    private boolean externalCapture;
    private LocalVideoPreviewCallbackWithByteBuffer localCallback;

    public int enableExternalCapture(final boolean enable, boolean isStream, final EnableExternalCaptureCompleteCallback callback) {
        externalCapture = enable;
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(enable, 0);
                }
            });
        }
        return 0;
    }

    public int fillExternalCaptureFrame(byte[] data, int dataLen, int stride, int width, int height,
                                        int rotate, int format, int srcType) {
        if (!externalCapture) {
            return 1;
        }
        if (localCallback != null) {
            VideoFrameWithByteBuffer frame = new VideoFrameWithByteBuffer();
            frame.data = ByteBuffer.wrap(data, 0, dataLen);
            frame.dataLen = dataLen;
            frame.width = width;
            frame.height = height;
            frame.rotate = rotate;
            frame.videoFormat = format;
            frame.srcType = srcType;
            frame.timeStamp = System.currentTimeMillis();
            localCallback.onFrameReceive(frame);
        }
        return 0;
    }

    public int setLocalVideoPreviewCallbackWithByteBuffer(LocalVideoPreviewCallbackWithByteBuffer callback) {
        localCallback = callback;
        return 0;
    }

    public int setRemoteVideoPreviewCallbackWithByteBuffer(RemoteVideoPreviewCallbackWithByteBuffer callback) {
        return 0;
    }
}
