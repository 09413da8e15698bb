package com.tencent.interfaces;

import android.graphics.Bitmap;

/**
 * Parameters handed to the media components through IParam.
 */
public class CommonParam {

    /** Capture size and frame rate. */
    public static class CaptureParameter implements IParam {
        public int width = 640;
        public int height = 480;
        public int fps = 15;

        public CaptureParameter() {
        }

        public CaptureParameter(int width, int height, int fps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
        }

        @Override
        public String toString() {
            return "CaptureParameter{" + width + "x" + height + "@" + fps + "}";
        }
    }

    /** Which camera to open. */
    public static class CameraCaptureParameter extends CaptureParameter {
        public int cameraId = 1;
    }

    /** Camera id and whether it is open. */
    public static class CameraIdStatus implements IParam {
        public int cameraId;
        public boolean opened;
    }

    /** A bitmap that stands in for the camera, scaled to dstWidth x dstHeight (-1: its own size). */
    public static class BmpVideoSourceParameter implements IParam {
        public Bitmap bitmap;
        public Bitmap backgroundBitmap;
        public String bgBmpPath = "";
        public int dstWidth = -1;
        public int dstHeight = -1;
        public int rotateDegree;
        public String role = "";

        @Override
        public String toString() {
            return "BmpVideoSourceParameter{dst=" + dstWidth + "x" + dstHeight + ", rotate=" + rotateDegree
                    + ", role=" + role + "}";
        }
    }

    /** What the video sender needs to join the room. */
    public static class SenderParameter implements IParam {
        public long roomId;
        public int bizType;
        public String identifier = "";
        public String controlRole = "";
        public long authBits;
        public byte[] authBuffer;
        public int audioCategory;
        public StreamConfig streamConfig = new StreamConfig();
        public String extraParam = "";
    }

    public static class StreamConfig {
        public long bizType;
    }

    /** A role's audio settings read from the role strategy. */
    public static class AudioConfigParameterForOpensdk implements IParam {
        public String params = "";
        public boolean enableAEC = true;
    }
}
