/*
 * Tracks the pooling state shared by frame buffers: a creation sequence number, a free flag, a
 * reference count and the time of the last reset. reset returns a buffer to the free state with a
 * zero count, while release and forceRelease mark it not free.
 */
package com.tencent.avflow.core.dataitem;

public class BaseBuffer {
    public static int totalCount=0;
    public int index=0;
    public boolean free=true;
    public int refCount=0;
    public long timestamp;

    public BaseBuffer() {
        this.free=true;
        // The pre-increment gives the first buffer index 1.
        this.index=++BaseBuffer.totalCount;
        timestamp = System.currentTimeMillis();
    }

    public int getElapsedTime() {
        // Only free buffers report an age, in milliseconds since construction or the last reset;
        // the rest return 0.
        if(this.free ) {
            return (int) (System.currentTimeMillis() - timestamp);
        }
        return 0;
    }

    public boolean isFree() {
        return this.free;
    }

    public void release() {
        this.free=false;
    }

    public void retain() {
        this.refCount++;
    }

    public void reset() {
        this.refCount=0;
        this.free=true;
        timestamp = System.currentTimeMillis();
    }

    public int getRefCount() {
        return this.refCount;
    }

    public void forceRelease() {
        this.free=false;
        this.refCount=0;
    }

    @Override
    public String toString() {
        String  buffer = "BaseBuffer{" +
                "totalCount=" + totalCount +
                ", mIndex=" + index +
                ", mIsFree=" + free +
                '}';
        return buffer;
    }
}
