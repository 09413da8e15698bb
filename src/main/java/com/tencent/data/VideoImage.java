/*
 * Reuses VideoImage objects through a capped stack guarded by poolLock, linked through next, with
 * poolSize as its length. obtain pops a frame or allocates one, obtainOrWait waits briefly for
 * one, recycle pushes one back, and fillPool rebuilds the stack with maxPoolSize frames of one
 * size. The pooled flag makes a second recycle of a frame already on the stack a no-op.
 */
package com.tencent.data;

public class VideoImage extends com.tencent.interfaces.VideoImage {

    public long timestamp;

    public int format = -1;

    public boolean dirty = false;

    public VideoImage next;

    public static final int maxPoolSize = 20;

    public int flags;

    /**
     * 图片的步距，就是每排的字节数
     */
    public int stride;

    public long sequence = 0;

    public boolean pooled = false;

    /**
     * Starts at -1, so the first constructed frame gets sequence 0. fillPool resets it, so after a
     * refill the twenty new frames are numbered 0 to 19.
     */
    public static long idCounter = -1L;

    public static final Object poolLock = new Object();

    public static VideoImage pool;

    public static int poolSize;

    public VideoImage() {
        super();
        synchronized (poolLock) {
            sequence = (++idCounter);
        }
        pooled = false;
    }

    public VideoImage(int width, int height) {
        this();
        this.width = width;
        this.height = height;
    }

    public static VideoImage obtain() {
        synchronized (poolLock) {
            if (pool != null) {
                VideoImage frame = pool;
                pool = frame.next;
                frame.next = null;
                poolSize -= 1;
                frame.pooled = false;
                return frame;
            }
        }
        return new VideoImage();
    }

    /**
     * May return null
     */
    public static VideoImage obtainOrWait() {
        // Waits at most once, for up to 40ms, releasing poolLock meanwhile. A recycle's notifyAll,
        // a spurious wakeup or the timeout ends the wait, and an interrupt is caught without being
        // re-raised. If the pool is still empty afterwards, the method returns null.
        synchronized (poolLock) {
            if (pool == null) {
                try {
                    poolLock.wait(40);
                } catch (InterruptedException e) {
                }
            }
            if (pool != null) {
                VideoImage frame = pool;
                pool = frame.next;
                frame.next = null;
                poolSize -= 1;
                frame.pooled = false;
                return frame;
            }
        }
        return null;
    }

    public static void clearPool() {
        synchronized (poolLock) {
            // Frames unlinked here keep pooled set to true. A later recycle on one of them
            // therefore returns at once, and that frame never rejoins the pool.
            while (pool != null) {
                VideoImage frame = pool;
                pool = frame.next;
                frame.next = null;
                poolSize -= 1;
            }
        }
    }

    public static void fillPool(int width, int height) {
        //重置顺序生成的计数变量
        idCounter = -1;
        //先把全部释放
        clearPool();
        //然后进行重建
        for (int i = 0; i < maxPoolSize; i++) {
            VideoImage frame = new VideoImage(width, height);
            frame.recycle();
        }
    }

    public void reset() {
        flags = 0;
        stride = 0;
        timestamp = 0;
        next = null;
        dirty = false;
    }

    public void recycle() {
        if (pooled) {
            return;
        }
        reset();
        synchronized (poolLock) {
            // When twenty frames are already pooled, this frame is not added and pooled stays
            // false, although reset has already cleared its fields.
            if (poolSize < maxPoolSize) {
                pooled = true;
                next = pool;
                pool = this;
                poolSize += 1;
                poolLock.notifyAll();
            }
        }
    }

    public ImageData toImageData() {
        // A format of 0 or less, including the initial -1, is passed on as format 2.
        return format <= 0 ? new ImageData(2, data, width, height, false)
                : new ImageData(format, data, width, height, false);
    }
}
