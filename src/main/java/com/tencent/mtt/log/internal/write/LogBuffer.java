/*
 * Thread-safe queue of LogRecords with a separate atomic counter, so size reads a number instead
 * of walking the queue.
 */
package com.tencent.mtt.log.internal.write;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer {

    public final ConcurrentLinkedQueue records = new ConcurrentLinkedQueue();
    public final AtomicInteger count = new AtomicInteger(0);

    public void add(LogRecord record) {
        records.add(record);
        count.incrementAndGet();
    }

    public int size() {
        return count.get();
    }

    public ConcurrentLinkedQueue getRecords() {
        return records;
    }

    /**
     * Only lowers the counter; the caller removes the record from the queue itself.
     */
    public void removeOne() {
        count.decrementAndGet();
    }

}
