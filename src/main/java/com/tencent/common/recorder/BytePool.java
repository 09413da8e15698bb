/*
 * Keeps reusable byte buffers so audio chunks can be copied without a new allocation each time.
 * acquire returns the first buffer not marked in use, adding a new one when all are taken, so the
 * pool only grows. release and reset clear a buffer and mark it free again.
 */
package com.tencent.common.recorder;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BytePool {
    public static final byte DEFAULT_VALUE = 0x00;

    public int poolSize;

    public int bufferSize;

    public List<Data> pool = new LinkedList<Data>();

    public BytePool(int poolSize, int bufferSize) {
        this.poolSize = poolSize;
        this.bufferSize = bufferSize;

        synchronized (pool) {
            for (int i = 0; i < poolSize; i++) {
                pool.add(new Data(bufferSize));
            }
        }

    }

    public void release(Data data) {
        try {
            final int len = pool.size();
            for (int i = 0; i < len; i++) {
                // Matched by identity, so a Data not from this pool is left untouched.
                if (data == pool.get(i)) {
                    data.reset();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("BytePool", e.getMessage());
        }
    }

    public Data acquire() {

        final int len = pool.size();
        for (int i = 0; i < len; i++) {
            final Data data = pool.get(i);
            if (!data.isInUse()) {
                data.setInUse(true);
                return data;
            }
        }

        // Growth case: poolSize counts the buffers created, so a pool built with 4 that hands out
        // a fifth reports 5.
        final Data data = new Data(bufferSize);
        data.setInUse(true);
        synchronized (pool) {
            pool.add(data);
            poolSize++;
        }
        return data;

    }

    public void resetAll() {
        final int len = pool.size();
        for (int i = 0; i < len; i++) {
            pool.get(i).reset();
        }
    }

    public class Data {
        public byte[] bytes;

        /**
         * Count of valid bytes; bytes may be longer, and callers may swap in a larger array.
         */
        public int length;

        public boolean inUse;

        public Data(int bufferSize) {
            this.bytes = new byte[bufferSize];
            this.inUse = false;
            this.length = 0;

        }

        public boolean isInUse() {
            return inUse;
        }

        public boolean setInUse(boolean inUse) {
            this.inUse = inUse;
            return inUse;
        }

        public void reset() {
            // Zero-fills the whole array before freeing the buffer.
            Arrays.fill(bytes, DEFAULT_VALUE);
            length = 0;
            inUse = false;
        }
    }
}
