/*
 * Carries a video stream's size, frame rate, flags, timestamp and version. The copy constructor
 * duplicates all six fields, and clone uses it.
 */
package com.tencent.data;

public class VideoMetaData {
    public long timestamp;

    public int version;

    /**
     * 视频的宽度
     */
    public int width;

    public int flags;

    /**
     * 视频的高度
     */
    public int height;

    /**
     * 视频帧的帧率（一秒传送的图片个数）
     */
    public int frameRate;

    /**
     * Only version gets a non-zero default (1); every other field starts at 0.
     */
    public VideoMetaData() {
        version = 1;
    }

    /**
     * 对象克隆
     */
    @Override
    public VideoMetaData clone() {
        // The copy constructor only assigns primitives, so for a non-null this the catch is not
        // reached and clone returns a full copy.
        VideoMetaData videoMetaData = null;
        try {
            videoMetaData = new VideoMetaData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoMetaData;
    }

    public VideoMetaData(VideoMetaData videoMetaData) {
        this.width = videoMetaData.width;
        this.height = videoMetaData.height;
        this.frameRate = videoMetaData.frameRate;
        this.timestamp = videoMetaData.timestamp;
        this.flags = videoMetaData.flags;
        this.version = videoMetaData.version;
    }
}
