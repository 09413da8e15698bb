package com.tencent.mediasdk.opensdk;

import com.tencent.interfaces.IAVFrame;

/**
 * Plain frame holder with public fields. type is TYPE_DEFAULT for a texture frame and TYPE_NONE
 * for a frame that carries its data.
 */
public class VFrame implements IAVFrame {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEFAULT = 1;

    public int cameraId = 0;
    public byte[] data = null;
    public int width = 0;
    public int height = 0;
    public int format = 0;
    public int rotate = 0;
    public boolean flip = false;
    public String identifier = "";
    public int stride = 0;
    public int timestamp = 0;
    public boolean isValid = false;
    public int dataLength = 0;
    /** TYPE_DEFAULT for a texture frame (no data), TYPE_NONE for an I420 buffer. */
    public int type = TYPE_NONE;
    public boolean isTexture = false;
    public boolean isLocal = false;
    public int captureWidth = 0;
    public int captureHeight = 0;

    /**
     * dataLength is not reset here and keeps its last value.
     */
    public void reset() {
        cameraId = 0;
        data = null;
        width = 0;
        height = 0;
        format = 0;
        rotate = 0;
        flip = false;
        identifier = "";
        stride = 0;
        timestamp = 0;
        isValid = false;
        type = TYPE_NONE;
        isTexture = false;
        isLocal = false;
        captureWidth = 0;
        captureHeight = 0;
    }

    @Override
    public String toString() {
        // The byte buffer, stride, timestamp and validity flag are left out of the text.
        return "VFrame{" +
                "cameraId=" + cameraId +
                ", width=" + width +
                ", height=" + height +
                ", format=" + format +
                ", rotate=" + rotate +
                ", flip=" + flip +
                ", identifier='" + identifier + '\'' +
                '}';
    }
}
