/*
 * Holds one audio or video frame for the pipeline: a byte array with an offset and length window,
 * a pts, codec flags and a format, plus an optional ByteBuffer and MediaCodec.BufferInfo that
 * describe the same bytes. initBuffer sizes the array and rebuilds those codec views over it.
 * copyFromByteBuffer fills the window from a codec-style ByteBuffer. copyFrom either duplicates
 * the bytes into this buffer's own array or shares the source's array and views. reset clears only
 * the per-frame fields, so an allocated array can be reused for the next frame.
 */
package com.tencent.avflow.core.dataitem;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class AVBuffer extends BaseBuffer {
    public String tag = "AVPE|" + AVBuffer.class.getSimpleName();

    public final static int TYPE_UNKNOWN = 0;
    public final static int TYPE_AUDIO = 1;
    public final static int TYPE_VIDEO = 2;

    public final static int TYPE_PCM = 3;
    public final static int TYPE_AAC = 4;
    public final static int TYPE_H264 = 5;

    public final static int TYPE_END = 6;

    public MediaFormat format;
    public byte[] data;
    public int bufferOffset;
    public int bufferLength;
    public int flags;         // 获取帧标识:关键帧标识/音视频帧标识
    public int frameType;     // TYPE_AUDIO / TYPE_VIDEO ...
    public long pts;

    public boolean flagSet;

    public ByteBuffer byteBuffer = null;
    public MediaCodec.BufferInfo bufferInfo = null;

    /**
     * Slot index stored by setIndex; it stays -1 until set.
     */
    public int index2 = -1;
    public int bufferNo = 0;
    /**
     * Counts constructions across all instances. Each new buffer takes the incremented value as
     * its bufferNo, so the first buffer gets 1.
     */
    public static int bufferCount = 0;

    /**
     * When true, ConsumerHandler hands this buffer back to its output queue after use instead of
     * keeping it.
     */
    public boolean needRecycle = false;


    public AVBuffer() {
        flags = 0;
        flagSet = false;
        byteBuffer = null;
        bufferInfo = null;
        index2 = -1;
        bufferNo = 0;
        needRecycle = false;
        // bufferNo is read after countBuffer, so it equals the new count.
        countBuffer();
        bufferNo = bufferCount;
        Log.e(tag,"AVBuffer  Num:" + bufferCount + " new buffer mNo:" + bufferNo);
    }

    public static void countBuffer() {
        // Restarting at Integer.MAX_VALUE makes the increment below yield 1 instead of wrapping to
        // a negative number.
        if (bufferCount >= Integer.MAX_VALUE) {
            // 大于整数的最大值时，清0重新开始计数
            bufferCount = 0;
        }
        bufferCount++;
    }


    public void setFormat(final MediaFormat format) {
        this.format = format;
    }

    /**
     * ensure internal byte array is larger than specified size
     * and create internal byte array if necessary
     *
     * @param newCapacity
     * @return 1 to indicate newly created, 0 to indicate reused
     */
    public int ensureDataCapacity(int newCapacity) {
        int ret = 0;
        // The array only grows: one already at least newCapacity long is kept, so its length can
        // exceed the request. When a new array is made, the old contents are not carried over.
        if (data == null || data.length < newCapacity) {
            if (data != null) {
                data = null;
            }
            data = new byte[newCapacity];
            ret = 1;
        }
        return ret;
    }

    public void setIndex(int index) {
        this.index2 = index;
    }

    @Override
    public void reset() {
        super.reset();
        // data, format, frameType and bufferInfo are kept so the array and codec views can serve
        // the next frame.
        bufferOffset = 0;
        bufferLength = 0;
        pts = 0;
        flags = 0;
        if (byteBuffer != null) {
            // Rewinds to the start without changing the limit.
            byteBuffer.position(0);
        }
    }

    public boolean isKeyFrame() {
        // Tests only the MediaCodec key-frame bit, so other flag bits set alongside it do not
        // matter.
        if ((flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
            return true;
        }
        return false;
    }

    public void copyFromByteBuffer() {
        try {
            // array() succeeds only for a ByteBuffer backed by an accessible array; data then
            // shares that array, and the window comes from bufferInfo without copying. If it
            // throws, or byteBuffer or bufferInfo is null, the catch branch runs.
            data = byteBuffer.array();
            bufferLength = bufferInfo.size;
            bufferOffset = bufferInfo.offset;
            byteBuffer.position(bufferInfo.offset);
        } catch (Exception e) {
            try {
                // Copies the bufferInfo window into this buffer's own array at index 0, growing it
                // if needed, then puts the position back at the window start so the ByteBuffer can
                // be read again. Example: offset 16 and size 100 give bufferOffset 0, bufferLength
                // 100, with source bytes 16..115 in data[0..99].
                byteBuffer.position(this.bufferInfo.offset);
                byteBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                bufferLength = this.bufferInfo.size;
                bufferOffset = 0;
                ensureDataCapacity(bufferLength);
                byteBuffer.get(data, 0, bufferLength);
                byteBuffer.position(this.bufferInfo.offset);
            } catch (Exception e1) {
                // Failures here are only logged; fields assigned before the failure keep their new
                // values.
                Log.e(tag,"copyToDataFromByteBuffer mByteBuffer get Exception:" + e1.getLocalizedMessage());
                e1.printStackTrace();
            }
        }
    }


    public int getIndex() {
        return index2;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public int getBufferNo() {
        return bufferNo;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(AVBuffer.class.getSimpleName() + "{");
        buffer.append(" no=" + bufferNo);
        buffer.append(" index=" + index2);
        buffer.append(" Pts=" + pts);
        buffer.append(" Type=" + flags);
        buffer.append(" IsKeyFrame=" + isKeyFrame());
        buffer.append(" mData=" + (data == null ? "null" : "not null"));
        buffer.append(" mBufferLen=" + bufferLength);
        buffer.append(" mBufferOffset=" + bufferOffset);
        buffer.append(" mByteBuffer=" + byteBuffer);
        if (bufferInfo != null) {
            buffer.append(" mBufferInfo.size=" + bufferInfo.size);
            buffer.append(" mBufferInfo.flags=" + bufferInfo.flags);
        }
        buffer.append("}");
        return buffer.toString();
    }


    /**
     * @param aSize
     * @return <0:fail 0:OK 2:need Recycle buffer
     */
    public int initBuffer(int aSize) {
        /*
         如果aSize < 0，说明原始数据buffer错乱了
         */
        if (aSize < 0) {
            Log.e(tag,"initBuffer aSize:" + aSize);
            return -1;
        }
        // Sizes of 5 MB and 10 MB only log; at 100 MB or more the call returns 2 without
        // allocating.
        if (aSize >= 5 * 1024 * 1024) {
            Log.w(tag,"initBuffer aSize>=1M:" + aSize);
        }
        if (aSize >= 10 * 1024 * 1024) {
            Log.e(tag,"initBuffer aSize>=10M:" + aSize);
        }
        if (aSize >= 100 * 1024 * 1024) {
            Log.e(tag,"initBuffer aSize>=100M:" + aSize);
            return 2;
        }

        // A fresh array is wrapped in a new ByteBuffer; a reused array keeps its existing wrapper.
        // Example: a 200-byte array and aSize 100 reuse the array, so bufferInfo below reports
        // size 200, not 100.
        int r = ensureDataCapacity(aSize);
        if (r == 1) {
            byteBuffer = null;
            byteBuffer = ByteBuffer.wrap(data);
        }
        if (bufferInfo == null) {
            bufferInfo = new MediaCodec.BufferInfo();
        }
        // bufferInfo covers the whole array from offset 0, with the current pts and no flags,
        // which is why callers set pts before calling.
        bufferInfo.set(0, data.length, pts, 0);
        byteBuffer.position(0);
        return 0;
    }

    @Override
    public void release() {
        super.release();
        Log.e(tag,"AVBuffer  Num:" + bufferCount + " Release buffer No:" + bufferNo);
        // super.release marks the buffer not free; dropping the array makes the next initBuffer
        // allocate again.
        data = null;
    }

    /**
     * Sizes this buffer for the length of the given {@link AVBuffer}
     * and copies its metadata.
     *
     * @param from The frame to copy from.
     */
    public void deepCopyFrom(AVBuffer from) {
        // Sizing goes through initBuffer, so byteBuffer and bufferInfo are also set up over the
        // new array, with the pts copied just before.
        copyMetadataFrom(from);
        initBuffer(from.bufferLength);
    }

    /**
     * Copies metadata and sizes the array to frameSize; no frame bytes are copied.
     */
    public void initAndCopyFrom(final int frameSize, AVBuffer from) {
        copyMetadataFrom(from);
        initBuffer(frameSize);
    }

    public void copyMetadataFrom(AVBuffer from) {
        pts = from.pts;
        flags = from.flags;
        flagSet = from.flagSet;
        format = from.format;
    }

    public void copyFrom(AVBuffer from, boolean isDeepCopy) {
        // A deep copy gives this buffer its own array and copies the source window into it at
        // offset 0. A shallow copy makes both buffers share one data array, ByteBuffer and
        // BufferInfo, so writes through either are seen through the other.
        if (isDeepCopy) {
            deepCopyFrom(from);
        } else {
            copyMetadataFrom(from);
        }

        bufferLength = from.bufferLength;

        int dataLen = bufferLength;
        if (isDeepCopy) {
            bufferOffset = 0;
            // Reads from.bufferLength bytes starting at from.bufferOffset into the start of the
            // array sized by initBuffer.
            System.arraycopy(from.data, from.bufferOffset, data, 0, dataLen);
        } else {
            bufferOffset = from.bufferOffset;
            data = from.data;
            byteBuffer = from.byteBuffer;
            bufferInfo = from.bufferInfo;
        }
    }
}
