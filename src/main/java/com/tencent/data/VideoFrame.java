/*
 * Holds one video frame's bytes along with its timestamp, index, type, state, key-frame flag and
 * size. It can be built empty, with a buffer of a given size, or as a shallow copy, and reset
 * clears it for reuse.
 */
package com.tencent.data;

public class VideoFrame {
    public byte[] data;//this is frame data
    public long timestamp;
    public int index;
    public int frameType;
    public int state;//buffer state
    public boolean keyFrame;
    public int width;
    public int height;

    public VideoFrame() {
        this.frameType = 0;
        this.data = null;
        this.timestamp = 0;
        this.index = 0;
        this.state = 0;
        this.keyFrame = false;
    }

    /**
     * Leaves index, keyFrame, width and height as they were.
     */
    public void reset() {
        frameType = 0;
        data = null;
        timestamp = 0;
        state = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new VideoFrame(this);
    }

    /**
     * Constructs a new frame.
     * @param size        the size of the frame data buffer
     */
    public VideoFrame(int size) {
        this.frameType = 0;
        this.timestamp = 0;
        this.index = 0;
        this.state = 0;
        this.keyFrame = false;
        // A size of zero or less leaves data null. So does an allocation that throws
        // OutOfMemoryError, which is swallowed after a GC request, so callers must check data.
        if (size > 0) {
            try {
                this.data = new byte[size];
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
    }

    /**
     * Shares the source's data array instead of copying it, and copies only type, timestamp and
     * state. index, keyFrame, width and height start at 0 or false.
     */
    public VideoFrame(VideoFrame videoFrame) {
        this.frameType = videoFrame.frameType;
        this.timestamp = videoFrame.timestamp;
        this.data = videoFrame.data;
        this.state = videoFrame.state;
    }
}
