/*
 * Describes one video frame as plain public fields: camera id, raw bytes with their valid length,
 * size, format, rotation, flip, identifier, timestamp and index. reset() returns these fields to
 * their defaults.
 */
package com.tencent.falco.base.libapi.beautyfilter;

/**
 * 视频帧数据描述类
 *
 */
public class BeautyFrame {
    /**
     * 前置摄像头
     */
    public static final int CAMERA_ID_FRONT = 0;
    /**
     * 后置摄像头
     */
    public static final int CAMERA_ID_BACK = 1;

    /**
     * 终端的摄像头ID
     */
    public int cameraId = CAMERA_ID_FRONT;

    /**
     * 视频的二进制数据
     */
    public byte[] data = null;

    /**
     * 视频的宽高
     */
    public int width = 0;
    public int height = 0;

    /**
     * 视频的格式
     */
    public int format = 0;

    /**
     * 视频的旋转角度
     */
    public int rotate = 0;

    /**
     * 是否翻转
     */
    public boolean flip = false;

    /**
     * 帧标识
     */
    public String identifier = "";

    /**
     * 时间戳
     */
    public int timestamp = 0;

    /**
     * data数组的有效长度
     */
    public int dataLength = 0;

    /**
     * 帧索引
     */
    public int frameIndex = 0;

    /**
     * 重置数据，frameIndex不清空
     */
    public void reset() {
        // cameraId returns to CAMERA_ID_FRONT (0), the same default a newly made frame has.
        cameraId = CAMERA_ID_FRONT;
        data = null;
        width = 0;
        height = 0;
        format = 0;
        rotate = 0;
        flip = false;
        identifier = "";
        timestamp = 0;
        dataLength = 0;
    }

    @Override
    public String toString() {
        // Prints the label VFrame and leaves out data, dataLength, timestamp and frameIndex, so
        // the output stays short even for large buffers.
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
