package com.tencent.mediasdk.videoplayer.decoder;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 软解：优先选用纯软件的解码器，输出不经过 Surface，每帧转成 RGBA 后通过 onVideoFrameDecoded 回调。
 */
public class SoftwareFileDecoder extends HardwareFileDecoder {

    public int width = 0;
    public int height = 0;
    public int stride = 0;
    public int sliceHeight = 0;
    public int cropLeft = 0;
    public int cropTop = 0;
    public int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    public byte[] rgba = null;

    public SoftwareFileDecoder(boolean loop) {
        super(loop);
    }

    @Override
    protected MediaCodec createCodec(String mime) throws IOException {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            String name = info.getName();
            boolean software = Build.VERSION.SDK_INT >= 29 ? info.isSoftwareOnly()
                    : name.startsWith("OMX.google.") || name.startsWith("c2.android.");
            if (!info.isEncoder() && software) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return MediaCodec.createByCodecName(name);
                    }
                }
            }
        }
        return super.createCodec(mime);
    }

    @Override
    public void decode() {
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        stride = width;
        sliceHeight = height;
        cropLeft = 0;
        cropTop = 0;
        super.decode();
    }

    @Override
    protected void onOutputFormat(MediaFormat outputFormat) {
        int oldWidth = width;
        int oldHeight = height;
        width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
        height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        if (outputFormat.containsKey("crop-right") && outputFormat.containsKey("crop-bottom")) {
            cropLeft = outputFormat.containsKey("crop-left") ? outputFormat.getInteger("crop-left") : 0;
            cropTop = outputFormat.containsKey("crop-top") ? outputFormat.getInteger("crop-top") : 0;
            width = outputFormat.getInteger("crop-right") + 1 - cropLeft;
            height = outputFormat.getInteger("crop-bottom") + 1 - cropTop;
        }
        stride = outputFormat.containsKey(MediaFormat.KEY_STRIDE) ? outputFormat.getInteger(MediaFormat.KEY_STRIDE) : width;
        sliceHeight = outputFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT)
                ? outputFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : height;
        if (outputFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        }
        if ((width != oldWidth || height != oldHeight) && listener != null) {
            listener.onVideoSize(width, height);
        }
    }

    @Override
    protected void handleOutput(int index, MediaCodec.BufferInfo info) {
        if (rgba == null || rgba.length != width * height * 4) {
            rgba = new byte[width * height * 4];
        }
        Image image = codec.getOutputImage(index);
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            Rect crop = image.getCropRect();
            toRgba(planes[0].getBuffer(), planes[0].getRowStride(), planes[1].getBuffer(), planes[2].getBuffer(),
                    planes[1].getRowStride(), planes[1].getPixelStride(), crop.left, crop.top);
            image.close();
        } else {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            ByteBuffer y = buffer.slice();
            buffer.position(buffer.position() + stride * sliceHeight);
            ByteBuffer u = buffer.slice();
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                buffer.position(buffer.position() + stride / 2 * (sliceHeight / 2));
                toRgba(y, stride, u, buffer.slice(), stride / 2, 1, cropLeft, cropTop);
            } else {
                // NV12: U、V 交错
                buffer.position(buffer.position() + 1);
                toRgba(y, stride, u, buffer.slice(), stride, 2, cropLeft, cropTop);
            }
        }
        codec.releaseOutputBuffer(index, false);
        if (listener != null) {
            listener.onVideoFrameDecoded(info.presentationTimeUs, rgba);
        }
    }

    /** BT.601 有限范围的 YUV 转 RGBA */
    private void toRgba(ByteBuffer y, int yRowStride, ByteBuffer u, ByteBuffer v, int uvRowStride, int uvPixelStride,
                        int left, int top) {
        int out = 0;
        for (int row = 0; row < height; row++) {
            int yRow = (top + row) * yRowStride + left;
            int uvRow = (top + row) / 2 * uvRowStride;
            for (int col = 0; col < width; col++) {
                int c = (y.get(yRow + col) & 0xff) - 16;
                int uvIndex = uvRow + (left + col) / 2 * uvPixelStride;
                int d = (u.get(uvIndex) & 0xff) - 128;
                int e = (v.get(uvIndex) & 0xff) - 128;
                rgba[out++] = clamp((298 * c + 409 * e + 128) >> 8);
                rgba[out++] = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                rgba[out++] = clamp((298 * c + 516 * d + 128) >> 8);
                rgba[out++] = (byte) 0xff;
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
    }
}
