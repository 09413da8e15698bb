package com.tencent.base.data;

import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程安全的字符串队列，记录字符总数，可整体写入Writer
 */
public class SafeStringQueue {
    private final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
    private final AtomicInteger size = new AtomicInteger();

    public void add(String line) {
        queue.add(line);
        size.addAndGet(line.length());
    }

    /** 队列中字符的总数 */
    public int size() {
        return size.get();
    }

    public void clear() {
        queue.clear();
        size.set(0);
    }

    public void flushTo(Writer writer, char[] buffer) throws IOException {
        String line;
        while ((line = queue.poll()) != null) {
            size.addAndGet(-line.length());
            int off = 0;
            while (off < line.length()) {
                int n = Math.min(buffer.length, line.length() - off);
                line.getChars(off, off + n, buffer, 0);
                writer.write(buffer, 0, n);
                off += n;
            }
        }
        writer.flush();
    }
}
